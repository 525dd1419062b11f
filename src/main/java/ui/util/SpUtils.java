/*
 * Reads and writes boolean settings in the private preferences file named "config", reopened
 * through the given context on each call; apply() updates memory at once and saves to disk in the
 * background.
 */
package ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, in one shared-preferences file. */
public class SpUtils {

    private static final String SP_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key was never written.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
