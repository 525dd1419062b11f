package ui.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for the licence call's reply: hex text of AES/ECB/PKCS5Padding cipher text, the password as the key. */
public class AesUtil {

    /** Returns the plain text, or null when the content is not cipher text of that key. */
    public static String aesDecrypt(String content, String password) {
        if (content == null || password == null || content.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[content.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(content.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes("utf-8"), "AES"));
            return new String(cipher.doFinal(bytes), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
