package ui.activity;

import android.app.Activity;
import android.content.Intent;

import pcservice.login.SimpleRetrofitLogin;

/** A script's detail and download screen. [store] completes it. */
public class DetailActivity extends Activity {

    /** False once a download could not create its file. */
    public static boolean mFileCreateSuccessOrNot = true;

    /** Moves the download's progress bar. */
    public interface UpdateProgress extends SimpleRetrofitLogin.UpdateProgressInterface {
    }

    public static void startDetail(Activity activity, long id, String title, String imgUrl, String date) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }
}
