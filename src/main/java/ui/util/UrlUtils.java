package ui.util;

import android.util.Patterns;

public class UrlUtils {

    /** Whether the text is a web URL (http or https). */
    public static boolean isURL(String str) {
        return str != null && str.matches("(?i)https?://.+") && Patterns.WEB_URL.matcher(str).matches();
    }
}
