package app.ais.dev;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** A script project's own screen. [userui] completes it. */
public class UserActivity extends Activity {

    public static UserActivity wInstance;
    public static Handler msgHandler = new Handler(Looper.getMainLooper());
    public static Map<View, String> mControlIDList = new HashMap<>();
    public static String g_CurrentRcPath = "";
    public static int mScrrenOrientation;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mDpi;
}
