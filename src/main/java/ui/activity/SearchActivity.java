package ui.activity;

import android.app.Activity;
import android.content.Intent;

/** The store's search screen. [store] completes it. */
public class SearchActivity extends Activity {

    public static void startSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
