package ui.activity;

import android.app.Activity;
import android.content.Intent;

/** The feedback screen. [me] completes it. */
public class SuggestionsFeedBack extends Activity {

    public static void intentToFreeBackActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, SuggestionsFeedBack.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }
}
