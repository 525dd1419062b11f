package ui.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    /** Decodes Base64 text into a string of the given charset. */
    public static String base64DecodeString(String str, String charsetName) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
