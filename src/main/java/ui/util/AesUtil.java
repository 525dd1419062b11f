package ui.util;

/** AES for the licence call's reply. [updates] completes it. */
public class AesUtil {

    public static String aesDecrypt(String content, String password) {
        return null;
    }
}
