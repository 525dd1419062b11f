package ui.bean;

/** The decrypted reply of the licence call. */
public class FeedBackRes {
    public String code;
}
