/*
 * Keeps downloaded scripts in one SQLite table keyed by script id. A single helper, created
 * lazily, opens the database on first use. Inserting replaces any row with the same id, deleting
 * removes a row by id, and the query finds rows by name.
 */
package ui.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The downloaded scripts' details, one row a script, kept in SQLite. */
public class ScriptDetailDBUtil {

    private static final String DB_NAME = "script_detail.db";
    private static final String TABLE = "script_detail";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The application context keeps the static helper from holding on to an activity.
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // script_id is the primary key, and that is what lets insertScript replace an earlier
            // row with the same id.
            db.execSQL("CREATE TABLE " + TABLE + " (script_id TEXT PRIMARY KEY, script_name TEXT,"
                    + " script_date TEXT, script_icon_url TEXT, script_file_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper sHelper;

    /**
     * Synchronized so that two threads cannot each create a helper.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    public static Cursor queryScriptByName(Context context, String scriptName) {
        // Returns an open cursor, which the caller must close; two scripts with the same name both
        // match.
        return db(context).query(TABLE, null, "script_name = ?", new String[]{scriptName}, null, null, null);
    }

    /** Stores a downloaded script's row, replacing an earlier one of the same id. */
    public static void insertScript(Context context, String scriptId, String scriptName, String scriptDate,
                                    String iconUrl, String fileUrl) {
        ContentValues values = new ContentValues();
        values.put("script_id", scriptId);
        values.put("script_name", scriptName);
        values.put("script_date", scriptDate);
        values.put("script_icon_url", iconUrl);
        values.put("script_file_url", fileUrl);
        // Replaces on conflict: downloading the same id again overwrites its row instead of
        // failing.
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteScript(Context context, String scriptId) {
        // An id with no matching row deletes nothing.
        db(context).delete(TABLE, "script_id = ?", new String[]{scriptId});
    }
}
