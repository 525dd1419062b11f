package app.ais.dev;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ais.jg.clx.R;
import com.google.gson.Gson;
import com.zenrorel.tc.Activity.T_RuntimeManager;
import com.zenrorel.tc.Activity.tlib;

import java.io.File;
import java.util.Arrays;

import ui.util.AlertFloatWindow;
import ui.webview.WebViewDataProvider;

/**
 * The floating window that runs scripts: run and stop buttons over the script's page of controls.
 * Run calls the engine's entry function floatwinrun off the main thread; the page talks back
 * through WebViewDataProvider (see the README for the page contract).
 */
public class TFloatWinService extends Service {

    public static TFloatWinService wInstance;
    public static volatile String mJsReturnedString;
    public static volatile boolean mIsRunClicked;
    public static boolean mTFloatWinServiceOpened;

    /** The engine function that a script's .t file defines as its entry. */
    private static final String ENTRY_FUNCTION = "floatwinrun";
    /** The name the page reaches WebViewDataProvider under. */
    public static final String JS_INTERFACE_NAME = "ais";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private WindowManager mWindowManager;
    private View mFloatView;
    private WebView mWebView;

    @Override
    public void onCreate() {
        super.onCreate();
        wInstance = this;
        mTFloatWinServiceOpened = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("float_win_type", -1) == 0) {
            createFloatWindow();
            String scriptName = intent.getStringExtra("scriptName");
            if (scriptName != null) {
                T_RuntimeManager.commoninitial(scriptName, intent.getStringExtra("scriptFileName"));
                loadPage(new File(T_RuntimeManager.localcache));
            } else {
                T_RuntimeManager.commoninitial();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createFloatWindow() {
        if (mFloatView != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.alpha = 1.0f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatView = LayoutInflater.from(this).inflate(R.layout.float_window, null);
        mWebView = (WebView) mFloatView.findViewById(R.id.float_web_view);
        mFloatView.findViewById(R.id.float_run_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runScript();
            }
        });
        mFloatView.findViewById(R.id.float_stop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertFloatWindow.createCertainCloseFloatWindow();
            }
        });
        mWindowManager.addView(mFloatView, params);
    }

    /** Loads the first .html file (by name) of the script's folder into the window. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadPage(File scriptFolder) {
        File[] pages = scriptFolder.listFiles((dir, name) -> name.endsWith(".html"));
        if (pages == null || pages.length == 0) {
            return;
        }
        Arrays.sort(pages);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.addJavascriptInterface(new WebViewDataProvider(), JS_INTERFACE_NAME);
        mWebView.loadUrl("file://" + pages[0].getAbsolutePath());
        mWebView.setVisibility(View.VISIBLE);
    }

    /** Runs the script's entry function on its own thread; does nothing while a run is going on. */
    private void runScript() {
        if (mIsRunClicked) {
            return;
        }
        mIsRunClicked = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tlib.dofun(ENTRY_FUNCTION);
                } finally {
                    mIsRunClicked = false;
                }
            }
        }).start();
    }

    /**
     * Hands (key, name, value) to the page's setControlsValue function, on the main thread;
     * "close_html5_page" and "open_html5_page" hide and show the page instead.
     */
    public static void setControlsValue(final String key, final String name, final String value) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TFloatWinService service = wInstance;
                if (service == null || service.mWebView == null) {
                    return;
                }
                if ("close_html5_page".equals(key)) {
                    service.mWebView.setVisibility(View.GONE);
                } else if ("open_html5_page".equals(key)) {
                    service.mWebView.setVisibility(View.VISIBLE);
                } else {
                    Gson gson = new Gson();
                    service.mWebView.evaluateJavascript("setControlsValue(" + gson.toJson(key) + ","
                            + gson.toJson(name) + "," + gson.toJson(value) + ")", null);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    /** Stops a script still running in the engine and closes the stop confirm window with the window. */
    @Override
    public void onDestroy() {
        if (mIsRunClicked) {
            tlib.stop();
            mIsRunClicked = false;
        }
        AlertFloatWindow.certainCloseFloatWnd();
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mWebView.destroy();
            mFloatView = null;
        }
        if (wInstance == this) {
            wInstance = null;
            mTFloatWinServiceOpened = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
