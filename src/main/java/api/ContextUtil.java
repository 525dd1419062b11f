package api;

import android.app.Application;

import java.io.File;

import app.ais.dev.Utils;

/**
 * The application. Holds the instance that the rest of the code reaches as a context, and points
 * Utils.g_AppProjlistPath at this package's project folder on external storage, made if missing.
 */
public class ContextUtil extends Application {

    private static ContextUtil sInstance;

    public static ContextUtil getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.g_AppProjlistPath = tcapi.getsdcardpath() + File.separator + "ais_script" + File.separator + getPackageName();
        new File(Utils.g_AppProjlistPath).mkdirs();
    }
}
