package pcservice.Bean;

/** The server's JSON reply to the sign-in calls. */
public class Regist_Return {
    public String code;
    public String des;
    public String userid;
}
