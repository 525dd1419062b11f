package app.ais.dev;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The floating window that runs scripts. [float] completes it. */
public class TFloatWinService extends Service {

    public static TFloatWinService wInstance;
    public static volatile String mJsReturnedString;
    public static volatile boolean mIsRunClicked;
    public static boolean mTFloatWinServiceOpened;

    public static void setControlsValue(String key, String name, String value) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
