/*
 * Polls the display until it reports a positive width and height, then publishes orientation, size
 * and density. getScreenMsg registers an orientation listener, creates the Handler and starts a
 * Timer that posts a message every 100 ms. Each message is handled on the Handler's looper thread,
 * where processHandlerMsg reads the metrics and, once both sizes are positive, stores the joined
 * info string and stops the timer and listener. Orientation changes also refresh the metrics. The
 * measured values live in static fields shared by all instances and are copied into UserActivity.
 */
package ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.Toast;

import app.ais.dev.UserActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ObtainScreenMsg {

	private Context mContext;
	private Activity mActivity;

	private int mLogId = 1;

	/**
	 * Static, so every instance and the orientation callback write the same values; orientation
	 * reads 1 until an orientation event arrives.
	 */
	public static int mScrrenOrientation = 1;
	public static int mScreenWidth;
	public static int mScreenHeight;
	public static int mDpi;
	public String mScreenInfo;

	private Timer mTimer;
	private TimerTask mTimerTask;
	private MyHandler mHandler;
	private int mGainAuthCodeCountTime;
	private MyOrientationEventListener mScreenOrientationEventListener;
	private static final int HANDLE_UPDATE_AUTH_CODE_WAIT_TIME = 1;
	private static final int GAIN_AUTH_CODE_VALID_TIME = 60;

	public ObtainScreenMsg(Context context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
	}

	/**
	 * Must run on a thread with a Looper, normally the main thread, because MyHandler relies on
	 * Handler's no-argument constructor, which binds to the calling thread's looper; registering
	 * the listener first lets closeTimer disable it later.
	 */
	public void getScreenMsg(){
		registerScreenOrientationListener();
		mHandler = new MyHandler(mActivity);
		mGainAuthCodeCountTime = GAIN_AUTH_CODE_VALID_TIME;

		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		mTimer.schedule(mTimerTask, 0, 100);

	}




	private void registerScreenOrientationListener() {
		mScreenOrientationEventListener = new MyOrientationEventListener(mContext);
        // When the sensor cannot report orientation the listener stays off and mScrrenOrientation
        // keeps its last value.
        if (mScreenOrientationEventListener.canDetectOrientation()){
        	mScreenOrientationEventListener.enable();
        }else{ 
        	mScreenOrientationEventListener.disable(); 
        }
    }
	
	/**
	 * Copies the static values into UserActivity and joins them with #, orientation first: 1,
	 * 1080, 1920 and 480 give 1#1080#1920#480.
	 */
	public String getScreenInfoex(){
		UserActivity.mScrrenOrientation = mScrrenOrientation;
		UserActivity.mScreenWidth = mScreenWidth;
		UserActivity.mScreenHeight = mScreenHeight;
		UserActivity.mDpi = mDpi;
		return mScrrenOrientation+"#"+mScreenWidth+"#"+mScreenHeight+"#"+mDpi;
	}
	
	class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// The last assignment in each branch is the one kept: 45 to 134 degrees gives 2, 135
			// to 224 gives 3, 225 to 314 gives 1, and any other reading, including
			// ORIENTATION_UNKNOWN (-1), gives 0.
			if (45 <= orientation && orientation < 135) {
				mScrrenOrientation = 3;
				mScrrenOrientation = 2;
			} else if (135 <= orientation && orientation < 225) {
				mScrrenOrientation = 8;
				mScrrenOrientation = 3;
			} else if (225 <= orientation && orientation < 315) {
				mScrrenOrientation = 1;
				mScrrenOrientation = 1;
			} else {
				mScrrenOrientation = 6;
				mScrrenOrientation = 0;
			}
			getScreenInfo();
		}
	}	

	/**
	 * Starts from getMetrics, which leaves out system decorations. On API 14 to 16 the size is
	 * then replaced through getRawWidth and getRawHeight, and on API 17 and later through
	 * getRealSize, each called by reflection. A failed lookup keeps the previous values, and on
	 * API 17 and later it also shows a Toast.
	 */
	private void getScreenInfo() {
		

        WindowManager w = mActivity.getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        mDpi = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                mScreenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                mScreenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                mScreenWidth = realSize.x;
                mScreenHeight = realSize.y;
            } catch (Exception ignored) {
            	Toast.makeText(mContext, "ignored exception: "+ignored.getMessage(), Toast.LENGTH_LONG).show();
            }
    }

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			//发送一个Handler消息，通知处理
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLE_UPDATE_AUTH_CODE_WAIT_TIME;
			msg.obj = mGainAuthCodeCountTime;
			mHandler.sendMessage(msg);
		}
	}

	class MyHandler extends Handler {
		public MyHandler(Activity activity) {
		}

		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	}
	/**
	 * Cancels the Timer and its task and disables the listener; the null check makes a second call
	 * do nothing.
	 */
	private void closeTimer() {
		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
			mTimerTask.cancel();
			mTimerTask = null;
			mScreenOrientationEventListener.disable();
		}
	}	
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
        case HANDLE_UPDATE_AUTH_CODE_WAIT_TIME:
        	int waitTime = GAIN_AUTH_CODE_VALID_TIME;
        	getScreenInfo();
			// Both sizes must be positive before the info string is stored, so polling ends on the
			// first tick whose metrics are positive.
			if (mScreenHeight > 0 && mScreenWidth > 0){
				mScreenInfo = getScreenInfoex();
				closeTimer();
			}
			waitTime--;
			if (waitTime <= 0) {
				closeTimer();
			}
            break;
		}	
	}	
}
