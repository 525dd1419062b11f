package pcservice.Bean;

/** The server's reply about a tap.rc resource file. */
public class TapRcMsg {
}
