/*
 * Shows a text message in a small system overlay window from a started service and hides it after
 * a delay. Callers use the static start helper, which packs a MsgBoxParams into the intent.
 * onStartCommand reads and clamps those values, then createToast either adds the view to the
 * WindowManager or, if it is already shown, updates its text and position. Each start replaces the
 * pending hide task on one shared Timer, and that task stops the service only if no new start
 * arrives within a second of it firing. onDestroy cancels the timer and removes the view.
 */
package ui.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ais.dev.MsgBoxParams;

import com.ais.jg.clx.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastService extends Service {
    private MsgBoxParams mMsgBoxParams;

    /**
     * Delay in milliseconds before the hide task runs, passed straight to Timer.schedule.
     */
    private long mShowTime;

    private String mMsgContent;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * True when createToast finds the view already created, so the view must be updated rather
     * than added a second time.
     */
    private boolean mIsExist;

    /**
     * Inflated on the first start and kept for the life of the service; later starts reuse it.
     */
    private View mRootView;

    /**
     * Set in createToast; onDestroy relies on it being set whenever mRootView is non-null.
     */
    private WindowManager mWindowManager;

    private static final int MIN_FONT_SIZE = 10;//最小字体大小
    private static final int MAX_FONT_SIZE = 40;//最大字体大小
    private static final int MAX_ALPHA = 255;//最大透明度
    private static final int MIN_ALPHA = 0;//最小透明度
    private static final int DEFAULT_MIN_VALUE = 20;//默认边距大小 20px

    private int mX;//X轴坐标
    private int mY;//Y轴坐标
    private int mFontSize;//字体大小
    private int mAlpha;//toast框透明度

    /**
     * Every start command sets this to true. A timer task clears it and stops the service only if
     * it is still false after a one-second wait. Volatile, so the timer thread sees the main thread's write.
     */
    private volatile boolean mActive;//Toast是否处于活动状态

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 修改活动状态
     *
     * @param active
     */
    public synchronized void changeActive(boolean active) {
        // The write is synchronized, but the timer thread reads the volatile field directly
        // without taking the lock.
        mActive = active;
    }

    /**
     * 读取传入的参数并显示toast框
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of the killed service brings a null intent, and so nothing to show.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Marked active before anything else, so a hide task that is already sleeping its one
        // second sees the new start and leaves the service running.
        changeActive(true);
        // Reads the object under the same "params" key that startToastServier writes.
        mMsgBoxParams = (MsgBoxParams) intent.getSerializableExtra("params");
        mMsgContent = mMsgBoxParams.getContent();
        mShowTime = mMsgBoxParams.getTime();
        mX = mMsgBoxParams.getPosX();
        mY = mMsgBoxParams.getPosY();
        mAlpha = mMsgBoxParams.getAlpha();
        // Clamped to 0..255, the range the background's setAlpha takes; for example, 300 becomes
        // 255 and -5 becomes 0.
        if (mAlpha < MIN_ALPHA) {
            mAlpha = MIN_ALPHA;
        }
        if (mAlpha > MAX_ALPHA) {
            mAlpha = MAX_ALPHA;
        }
        mFontSize = mMsgBoxParams.getFontSize();
        // Font size is clamped to 10..40; for example, 8 becomes 10 and 50 becomes 40.
        if (mFontSize < MIN_FONT_SIZE) {
            mFontSize = MIN_FONT_SIZE;
        }
        if (mFontSize > MAX_FONT_SIZE) {
            mFontSize = MAX_FONT_SIZE;
        }
        createToast();
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * 执行该方法，并传入Context，可以关闭该Service
     *
     * @param context
     */
    public static void stopToastService(Context context) {
        // Stopping leads to onDestroy, which cancels the timer and removes the overlay view.
        Intent intent = new Intent(context, ToastService.class);
        context.stopService(intent);
    }

    /**
     * 启动该Service
     *
     * @param context
     * @param params
     */
    public static void startToastServier(Context context, MsgBoxParams params) {
        // The extra's key must match the one read in onStartCommand.
        Intent intent = new Intent(context, ToastService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * 创建toast框
     */
    private void createToast() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        Application application = getApplication();
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // The overlay neither takes focus nor receives touches, so taps pass through to whatever
        // lies beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //不获取焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE //不可触摸
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //允许任意地方可以被点击

        //透明度
        wmParams.alpha = 1.0f;

        //Gravity
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        //宽高
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // Keeps the window's top-left corner at least 20 px inside the screen edges. On a 1080 px
        // wide display, x = 5 becomes 20 and x = 1075 becomes 1060. The same rule is applied to y
        // using the screen height.
        if (mX < DEFAULT_MIN_VALUE) {
            wmParams.x = DEFAULT_MIN_VALUE;
        } else if (mX > dm.widthPixels - DEFAULT_MIN_VALUE) {
            wmParams.x = dm.widthPixels - DEFAULT_MIN_VALUE;
        } else {
            wmParams.x = mX;
        }
        if (mY < DEFAULT_MIN_VALUE) {
            wmParams.y = DEFAULT_MIN_VALUE;
        } else if (mY > dm.heightPixels - DEFAULT_MIN_VALUE) {
            wmParams.y = dm.heightPixels - DEFAULT_MIN_VALUE;
        } else {
            wmParams.y = mY;
        }
        //设置宽高WRAP_CONTENT
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //新建View，并添加至WindowManager
        LayoutInflater inflater = LayoutInflater.from(this);

        mIsExist = true;

        // Only the first start inflates the view and marks it as not yet added.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.toast_custom, null);
            mIsExist = false;
        }

        //设置toast背景透明度
        mRootView.getBackground().setAlpha(mAlpha);

        //获取Toast中文本框
        TextView tv = (TextView) mRootView.findViewById(R.id.tv_content);
        //为TextView设置文本
        tv.setText(mMsgContent);
        // 设置TextView文本字体大小
        tv.setTextSize(mFontSize);
        // Only the background takes the clamped alpha; the text stays fully opaque.
        tv.setAlpha(1.0f);

        // Adding a view that is already attached would throw, so every start after the first
        // updates the view instead.
        if (mIsExist) {
            //更新mRootView
            mWindowManager.updateViewLayout(mRootView, wmParams);
        } else {
            //首次弹出toast，在WindowManager中添加mRootView
            mWindowManager.addView(mRootView, wmParams);
        }

        // Cancelling the previous task lets a newer toast's show time replace an older one, but a
        // task that is already running is not stopped by this call.
        if (mTimer != null) {
            mTimerTask.cancel();
        }

        // One Timer is reused across starts. A new start cancels the earlier hide task, so only
        // the latest toast's show time hides it.
        if (mTimer == null) {
            //防止重复创建Timer对象，如果在有显示的Toast变更其内容时
            mTimer = new Timer();
        }

        //启动timer
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                //timer开始执行，设置活动状态为false
                changeActive(false);
                // Example: with a 3000 ms show time, the task clears the flag at 3000 ms. A new
                // start at 3500 ms sets the flag again, so the check at 4000 ms keeps the service
                // alive and the new task governs hiding.
                try {
                    //停留1s，如果在这段时间内有新的调用对状态进行了变更，则状态重新变为true
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mActive) {
                    //在这段时间内状态没有变动，则直接关闭Service
                    stopSelf();
                }
            }
        };
        // Runs once on the Timer's own thread after mShowTime milliseconds, so stopSelf is called
        // from that thread rather than the main thread.
        mTimer.schedule(mTimerTask, mShowTime);
    }

    /**
     * 在Service销毁时执行
     */
    @Override
    public void onDestroy() {

        // Cancelling the Timer ends its thread and drops any pending hide task.
        if (mTimer != null) {
            //清除timer
            mTimer.cancel();
            mTimer = null;
        }
        //移除mRootView
        if (mRootView != null) {
            // mWindowManager was set when the view was created, so it is available here.
            mWindowManager.removeView(mRootView);
        }
        super.onDestroy();
    }
}
