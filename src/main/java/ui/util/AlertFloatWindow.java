/*
 * Shows and removes toast-type overlay windows through WindowManager: loading screens, a
 * confirm-exit dialog, dialogs that open or download another app, and an update dialog. All
 * methods share static state: one LayoutParams, one WindowManager reference and two view slots,
 * mHtml5FloatFlameLayout for loading screens and mCertainCloseFloatWnd for dialogs. A create
 * method adds its view only while its slot is null, and closeFloatWindow or certainCloseFloatWnd
 * removes the view and nulls the slot. Downloads run through CheckNewVersionUtils, which reports
 * to mDownloadProgressHandler; the handler updates the progress views and tears windows down when
 * a download finishes.
 */
package ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ContextUtil;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;
import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.activity.MainActivity;
import ui.util.retrofits.RetrofitApiManager;

@SuppressLint("HandlerLeak")
public class AlertFloatWindow {
    /**
     * Compared with upDateType in createExistTheScriptAppFloatWindow; any other value takes the
     * non-forced path.
     */
    private static final String FORCE_UPDATE = "1";
    private static final String NOT_FORCE_UPDATE = "0";
    /**
     * While true, createExistTheScriptAppFloatWindow returns without doing anything. It is set
     * after the update dialog is added and cleared by certainCloseFloatWnd and by the loading
     * screen's close icon.
     */
    public static boolean mUpdateWindowOpen;
    /**
     * Set to true when a non-forced update dialog is built or when the forced-update button is
     * clicked; cleared when the forced dialog is dismissed with its close icon.
     */
    public static boolean mClickUpdate = false;
    /**
     * Set together with mUpdateWindowOpen when the update dialog is added, but
     * certainCloseFloatWnd does not clear it; only the FINISH_PROGRESSBAR branch does, and only
     * when no other-app download was running.
     */
    public static boolean mIsUpdateWindowOpend = false;
    /**
     * When true, createExistTheScriptAppFloatWindow attaches no click listener to the download
     * buttons. It is cleared on NET_WORK_ERR and by the update dialog's close icon.
     */
    public static boolean mIsLoadNewApp = false;
    /**
     * Loading-screen slot, filled by createAlertFloatWindow or createExistTheTap_RcFloatWindow;
     * whichever runs first owns it until closeFloatWindow empties it.
     */
    static FrameLayout mHtml5FloatFlameLayout;
    static WindowManager mHtml5WindowManager;
    static WindowManager.LayoutParams wmHtml5WndParams;
    /**
     * Dialog slot shared by four create methods, so at most one of those dialogs is on screen; a
     * create call made while it is occupied adds nothing.
     */
    static LinearLayout mCertainCloseFloatWnd;
    private static TextView mPageTitleTv;
    private static TextView mScriptNameTv;
    private static TextView mScriptContentTv;
    /**
     * The bar and the text view point into whichever window assigned them last, and the handler
     * writes to these references, not to a particular window.
     */
    private static ProgressBar mDownloadBar;
    private static TextView mProgressTv;
    
    private static Button mForceUpdateBtn; 
    
    private static ImageView mDistinedScriptIv;
    private static Button mCertainBtn;
    private static Button mCertainDownAisAppBtn;
    private static Button mCertainDownloadBtn;
    /**
     * Set when a download starts from one of the other-app dialogs. It blocks a second start from
     * the same button, makes FINISH_PROGRESSBAR skip the service and app shutdown steps, and is
     * reset by both close methods, by FINISH_PROGRESSBAR and by NET_WORK_ERR.
     */
    private static boolean mIsDownloadAisApp;
    
    /**
     * Set by createExistTheTap_RcFloatWindow. In the handler it selects percentage text with no
     * progress bar, and on finish it makes the handler also remove the loading window.
     */
    private static boolean mIsLoadTapRc;
    /**
     * Total size taken from the last MAX_PROGRESSBAR message; it is the denominator of the
     * percentage and the right side of the "current/total" text.
     */
    private static long mTotalPregress;
    /**
     * Message codes for mDownloadProgressHandler; senders must use these same values in msg.what.
     */
    public static int UPDATE_PROGRESSBAR = 1;
    public static int MAX_PROGRESSBAR = 2;
    public static int FINISH_PROGRESSBAR = 3;
    
    public static int NET_WORK_ERR = 4;
    @SuppressLint("HandlerLeak")
	private static Handler mDownloadProgressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	try {
        		if (msg.what == UPDATE_PROGRESSBAR) {
        			if (mIsLoadTapRc) {
        				long cur = (long)(msg.obj);
        				// The value is multiplied by 100 before the integer division so the result
        				// is a whole percentage, for example 512 * 100 / 2048 = 25, shown as
        				// "25%".
        				cur = cur*100;
        				long pro = cur / mTotalPregress;
        				String proText = pro + "%";
        				mProgressTv.setText(proText);
        			} else {
        				// Bar mode shows raw units, for example progress 300 of total 1000 sets
        				// the bar to 300 and the text to the progress label followed by "
        				// 300/1000".
        				int curProgress = (int)(msg.obj);
        				mDownloadBar.setProgress(curProgress);
        				mProgressTv.setText(ContextUtil.getInstance().getString(R.string.download_real_progress)
        						+ " " + curProgress + "/" + mTotalPregress);
        			}
        		} else if (msg.what == MAX_PROGRESSBAR) {
        			// Must arrive before the first UPDATE_PROGRESSBAR, because it sets the total
        			// used for the percentage and the bar maximum. It is also the point where the
        			// hidden progress views first become visible.
        			Long progress = (Long) (msg.obj);
        			mTotalPregress = progress;
        			if (!mIsLoadTapRc) {
        				mDownloadBar.setMax(progress.intValue());
        				mDownloadBar.setVisibility(View.VISIBLE);
        			}
        			mProgressTv.setVisibility(View.VISIBLE);
        		} else if (msg.what == FINISH_PROGRESSBAR) {
        			// Shows the final count once, then hides the progress views and removes the
        			// dialog window.
        			Long progress = (Long) (msg.obj);
        			if (!mIsLoadTapRc) {
        				mDownloadBar.setProgress(progress.intValue());
        			}
        			mProgressTv.setText(ContextUtil.getInstance().getString(R.string.download_real_progress)
        					+ " " + progress + "/" + mTotalPregress);
        			if (!mIsLoadTapRc) {
        				mDownloadBar.setVisibility(View.GONE);
        			}
        			mProgressTv.setVisibility(View.GONE);
        			
        			// Once the reference is cleared, the null check in NET_WORK_ERR skips the bar
        			// until a dialog assigns a new one.
        			mDownloadBar = null;
        			certainCloseFloatWnd();
        			
        			// After a forced update finishes downloading, the update flags are cleared
        			// before the floating service is stopped and the app is closed.
        			if(!mIsDownloadAisApp && AisVersionUtil.mIsForceUpdate){
        				mIsUpdateWindowOpend = false;
        				AisVersionUtil.mIsForceUpdate = false;
        				Intent serviceIntent = new Intent(ContextUtil.getInstance(), TFloatWinService.class);
                    	ContextUtil.getInstance().stopService(serviceIntent);
                    	MainActivity.closeApp();
        			}
        			
        			// Because the branch above sets mIsForceUpdate to false, this condition also
        			// holds right after it, so the html5 close request is sent after a forced
        			// update as well as after a normal one.
        			if (!mIsDownloadAisApp && !AisVersionUtil.mIsForceUpdate) {
        				mIsUpdateWindowOpend = false;
        				TFloatWinService.setControlsValue("close_html5_page", "html5", " ");
        			}
        			
        			mIsDownloadAisApp = false;
        			// In percentage mode the loading screen is removed too; closeFloatWindow needs
        			// its slot to be non-null at this point.
        			if (mIsLoadTapRc) {
        				closeFloatWindow();
        			}
        			mIsLoadTapRc = false;
        		} else if (msg.what == NET_WORK_ERR) {
        			// Each button found is marked with the error text in the color_ce102c
        			// resource. The other-app button becomes clickable again, and since
        			// mIsDownloadAisApp is reset below, its listener will start the request again
        			// on the next tap.
        			if (mCertainBtn != null) {
        				mCertainBtn.setText(ContextUtil.getInstance().getString(R.string.download_real_progress_err));
        				mCertainBtn.setTextColor(
        						ContextUtil.getInstance().getResources().getColor(R.color.color_ce102c));
        			}
        			if (mCertainDownAisAppBtn != null) {
        				mCertainDownAisAppBtn.setText(ContextUtil.getInstance().getString(R.string.download_real_progress_err));
        				mCertainDownAisAppBtn.setTextColor(
        						ContextUtil.getInstance().getResources().getColor(R.color.color_ce102c));
        				mCertainDownAisAppBtn.setClickable(true);
        			}
        			if (mDownloadBar != null) {
        				mDownloadBar.setVisibility(View.GONE);
        			}
        			mProgressTv.setVisibility(View.GONE);
        			mIsDownloadAisApp = false;
        			mIsLoadNewApp = false;
        			mIsLoadTapRc = false;
        		}
        	} catch (NullPointerException e) {
        		e.printStackTrace();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        };
    };
    
    @SuppressLint("WrongViewCast")
	public static void createAlertFloatWindow() {
        // The params are rebuilt on every call, even when the view already exists. TYPE_TOAST with
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL lets touches outside the window reach what
        // lies beneath. TFloatWinService.wInstance must be non-null.
        wmHtml5WndParams = new WindowManager.LayoutParams();

        mHtml5WindowManager =
            (WindowManager)TFloatWinService.wInstance.getApplication().
              getSystemService(TFloatWinService.wInstance.getApplication().WINDOW_SERVICE);
        
        wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        
        wmHtml5WndParams.format = PixelFormat.RGBA_8888;
        wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmHtml5WndParams.gravity = Gravity.CENTER;
        
        wmHtml5WndParams.alpha = 1.0f; //set transparency
        wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
        wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
        // The layout is added only the first time, so repeated calls leave a single loading
        // window.
        if(mHtml5FloatFlameLayout == null) {
        	mHtml5FloatFlameLayout = (FrameLayout) LayoutInflater.from(
                    TFloatWinService.wInstance).inflate(R.layout.wait_reload_app, null);
        	
        	mHtml5WindowManager.addView(mHtml5FloatFlameLayout, wmHtml5WndParams);
        }
	}
    
    public static void createCertainCloseFloatWindow() {
        // Builds the confirm-exit dialog; it needs the same running service instance as
        // createAlertFloatWindow.
        wmHtml5WndParams = new WindowManager.LayoutParams();

        mHtml5WindowManager =
            (WindowManager)TFloatWinService.wInstance.getApplication().
              getSystemService(TFloatWinService.wInstance.getApplication().WINDOW_SERVICE);
        
        wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        
        wmHtml5WndParams.format = PixelFormat.RGBA_8888;
        wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmHtml5WndParams.gravity = Gravity.CENTER;
        
        wmHtml5WndParams.alpha = 1.0f; //set transparency
        wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
        wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
        // If another dialog already occupies the shared slot, nothing is built or shown here.
        if(mCertainCloseFloatWnd == null) {
        	mCertainCloseFloatWnd = (LinearLayout) LayoutInflater.from(
                    TFloatWinService.wInstance).inflate(R.layout.dialog_certain_close, null);
        	TextView paTitleTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.page_title_tv);
        	paTitleTv.setText(ContextUtil.getInstance().getString(R.string.float_window_stop_script));
        	TextView mFindNewTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.find_new_version_tv);
        	mFindNewTv.setText(R.string.float_window_exit_or_not);
        	ImageView closeBtn = (ImageView)mCertainCloseFloatWnd.findViewById(R.id.iv_close);
        	mCertainBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
        	Button closeWidBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_close);
        	
        	// The close icon and the close button both only remove the dialog; neither one touches
        	// the service or the app.
        	closeBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				certainCloseFloatWnd();
    			}
    		});
        	
        	closeWidBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				certainCloseFloatWnd();
    			}
    		});
        	
        	// Confirming removes the dialog first, then stops the floating service through the
        	// activity when one exists, or lets the service stop itself otherwise, and finally
        	// closes the app.
        	mCertainBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				certainCloseFloatWnd();
    				if (MainActivity.mActivityThis != null) {
    					Intent intent = new Intent(MainActivity.mActivityThis, TFloatWinService.class);
        	        	MainActivity.mActivityThis.stopService(intent);
    				} else {
    					TFloatWinService.wInstance.stopSelf();
    				}
    				
    				MainActivity.closeApp();
    			}
    		});
        	mHtml5WindowManager.addView(mCertainCloseFloatWnd, wmHtml5WndParams);
        }
	}

    @SuppressLint("WrongViewCast") public static void createMoreScriptsFloatWindow(Activity activity) {
        // Scans every installed package without breaking early; the flag ends up true if any
        // package name matches the ais_package_name resource.
        boolean isExistTheApp = false;
		List<PackageInfo> appPackageInfoList = MainActivity.mActivityThis.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : appPackageInfoList) {
			if (packageInfo.packageName.equals(ContextUtil.getInstance().getString(R.string.ais_package_name))) {
				isExistTheApp = true;
			}
		}
        wmHtml5WndParams = new WindowManager.LayoutParams();

        mHtml5WindowManager =
            (WindowManager)TFloatWinService.wInstance.getApplication().
              getSystemService(TFloatWinService.wInstance.getApplication().WINDOW_SERVICE);
        
        wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        
        wmHtml5WndParams.format = PixelFormat.RGBA_8888;
        wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmHtml5WndParams.gravity = Gravity.CENTER;
        
        wmHtml5WndParams.alpha = 1.0f; //set transparency
        wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
        wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
        // Uses the dialog slot, so a call made while any other dialog is shown does nothing.
        if(mCertainCloseFloatWnd == null) {
        	mCertainCloseFloatWnd = (LinearLayout) LayoutInflater.from(
                    TFloatWinService.wInstance).inflate(R.layout.dialog_find_more, null);
        	ImageView closeBtn = (ImageView)mCertainCloseFloatWnd.findViewById(R.id.iv_close);
        	mCertainDownAisAppBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
        	TextView mMoreIsInAis = (TextView)mCertainCloseFloatWnd.findViewById(R.id.more_is_in_ais_tv);
        	mDownloadBar = (ProgressBar)mCertainCloseFloatWnd.findViewById(R.id.version_update_bar);
        	mProgressTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.progress_hint_tv);
			
        	// The progress views stay hidden until a MAX_PROGRESSBAR message makes them visible.
        	mProgressTv.setVisibility(View.GONE);
			mDownloadBar.setVisibility(View.GONE);
			// An installed app gets an open button; otherwise the button requests a download
			// address from the server.
			if(isExistTheApp){
				mCertainDownAisAppBtn.setText(ContextUtil.getInstance().getString(R.string.float_wnd_app_openapp));
				mMoreIsInAis.setText(ContextUtil.getInstance().getString(R.string.ais_alread_installed));
				
				// Logs the click with an empty script id, launches the installed package, removes
				// the dialog, then asks the service to close the html5 page.
				mCertainDownAisAppBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String scriptId = "";
						String mark = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt);
						String markInfo = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_mark02);
						SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
						
						MainActivity.doStartApplicationWithPackageName(ContextUtil.getInstance().getString(R.string.ais_package_name));
						certainCloseFloatWnd();
						TFloatWinService.setControlsValue("close_html5_page", "html5", " ");
					}
				});
			} else {
				mCertainDownAisAppBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag and the disabled button together keep a second tap from sending
						// a second request.
						if (!mIsDownloadAisApp) {
							mCertainDownAisAppBtn.setText(
									ContextUtil.getInstance().getString(R.string.download_script_apping));
							mCertainDownAisAppBtn.setClickable(false);
							mIsDownloadAisApp = true;
							
							String scriptId = "";
							String mark = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt);
							String markInfo = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_mark01);
							SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
							
							// The current version name is sent to the server as the verNo
							// parameter.
							String versionName = AisVersionUtil.getVerName(activity);
				    		
				    		Map<String, String> paramMap = new HashMap<String, String>();
				    		paramMap.put("verNo", versionName);
				    		
				    		// The request runs on the io scheduler and the result is delivered on
				    		// the Android main thread, so onNext and onError can update views
				    		// directly.
				    		RetrofitApiManager.getInstance().getApiService()
				    		.sendGetAisAppUrlServlet(paramMap)
				    		.subscribeOn(Schedulers.io())
				    		.observeOn(AndroidSchedulers.mainThread())
				    		.subscribe(new Observer<String>() {
				    			@Override
				    			public void onSubscribe(@NonNull Disposable d) {

				    			}

				    			@Override
				    			public void onNext(@NonNull String s) {
				    				// Only the part before the first ';' is used as the address. A
				    				// reply with no ';' is used whole.
				    				if (s != null && !s.equals("null")) {
				    					String urlDir = "";
										if(s.contains(";")){
											urlDir = s.split(";")[0];
										} else {
											urlDir = s;
										}
					    				// These three literal replies all mean there is nothing to
					    				// download: the latest-version fields are cleared and a
					    				// toast is shown.
					    				switch (urlDir){
											case "verNo is null":
												AisVersionUtil.mExistLattestVersionOrNot = false;
												AisVersionUtil.mLattestVersionUrl = null;
												ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
												break;
											case "client is null":
												AisVersionUtil.mExistLattestVersionOrNot = false;
												AisVersionUtil.mLattestVersionUrl = null;
												ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
												break;
											case "script is new!":
												AisVersionUtil.mExistLattestVersionOrNot = false;
												AisVersionUtil.mLattestVersionUrl = null;
												ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
												break;
											default:
												// A reply is accepted only if it is a URL whose last
												// path segment ends in exactly ".apk". For example,
												// a last segment "app.apk" yields ".apk" and starts
												// the download; "app.zip" or "app" with no dot
												// yields an error message.
												if(UrlUtils.isURL(urlDir)){
									    			String[] fileDirStrs = urlDir.split("/");
																			    			
									    			String netPackName = fileDirStrs[fileDirStrs.length - 1];
									    			String netPackEndName = netPackName.lastIndexOf(".") >= 0 ? netPackName.substring(netPackName.lastIndexOf(".")) : null;
									    			if(netPackEndName != null && netPackEndName.equals(".apk")){
									    				AisVersionUtil.mExistLattestVersionOrNot = true;
														// The whole reply s is stored here, including any
														// part after ';', while the download itself uses
														// urlDir.
														AisVersionUtil.mLattestVersionUrl = s;
													
														CheckNewVersionUtils checkNewVersionUtils = new CheckNewVersionUtils(
									    						activity, urlDir, mDownloadProgressHandler);
												    	checkNewVersionUtils.downloadApk();
												    	// This break leaves the switch, so the NET_WORK_ERR
												    	// message below is sent only for rejected addresses.
												    	break;
									    			}
									    		}
												mDownloadProgressHandler.obtainMessage(NET_WORK_ERR).sendToTarget();
												break;
											}
				    					} else {
				    						// A null reply, or the literal text "null", is handled
				    						// like the no-download replies.
				    						AisVersionUtil.mExistLattestVersionOrNot = false;
											AisVersionUtil.mLattestVersionUrl = null;
											ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
				    					}
				    				}

				    			@Override
				    			public void onError(@NonNull Throwable e) {
				    				mCertainDownAisAppBtn.setText(ContextUtil.getInstance().getString(R.string.download_real_progress_err));
		        					mCertainDownAisAppBtn.setTextColor(ContextUtil.getInstance().getResources().getColor(R.color.color_ce102c));
				    			}

				    			@Override
				    			public void onComplete() {

				    			}
				    		});
						}
					}
				});
			}
        	
        	// Clears CheckNewVersionUtils.mIsStillDownload before removing the dialog.
        	closeBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				CheckNewVersionUtils.mIsStillDownload = false;
    				certainCloseFloatWnd();
    				
    			}
    		});
        	mHtml5WindowManager.addView(mCertainCloseFloatWnd, wmHtml5WndParams);
        }
	}
    
  //点击taprc按钮后显示taprc等待界面
    public static void createExistTheTap_RcFloatWindow (Activity activity, String url)  { 
    	// The flag is set before the download starts, so every handler message from this download
    	// is rendered as a percentage.
    	mIsLoadTapRc = true;
        wmHtml5WndParams = new WindowManager.LayoutParams();
        
        mHtml5WindowManager =
            (WindowManager)MainActivity.mActivityThis.getApplication().
              getSystemService(TFloatWinService.wInstance.getApplication().WINDOW_SERVICE);
        
        wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        
        wmHtml5WndParams.format = PixelFormat.RGBA_8888;
        wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmHtml5WndParams.gravity = Gravity.CENTER;
        
        wmHtml5WndParams.alpha = 1.0f; //set transparency
        wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
        wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
        // An existing loading view is reused as it is, and the lookups below search whatever
        // layout that view holds.
        if(mHtml5FloatFlameLayout == null) {
        	mHtml5FloatFlameLayout = (FrameLayout) LayoutInflater.from(
                    TFloatWinService.wInstance).inflate(R.layout.wait_loading_taprc, null);
        	
        	mHtml5WindowManager.addView(mHtml5FloatFlameLayout, wmHtml5WndParams);
        }
 
        // Only the text view is redirected to this screen; the bar is left alone because
        // percentage mode never touches it.
        mProgressTv = (TextView)mHtml5FloatFlameLayout.findViewById(R.id.progress_hint_tv);
        ImageView closeWndIv = (ImageView)mHtml5FloatFlameLayout.findViewById(R.id.close_loading_window_iv); 
        // The close icon removes the loading view, nulls the shared params and clears the open,
        // other-app and percentage flags.
        closeWndIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHtml5FloatFlameLayout != null) {
					mHtml5WindowManager.removeView(mHtml5FloatFlameLayout);
				    mHtml5FloatFlameLayout.setVisibility(View.GONE);
				    mHtml5FloatFlameLayout = null;
				    wmHtml5WndParams = null;
				    mUpdateWindowOpen = false;
				    mIsDownloadAisApp = false;
				    mIsLoadTapRc = false;
				}
			}
        	
        });
        
        // The download starts as soon as the screen is built, without waiting for a click.
        CheckNewVersionUtils checkNewVersionUtils = new CheckNewVersionUtils(
        		activity, url, mDownloadProgressHandler);
        checkNewVersionUtils.downloadApk();
	}
  
	@SuppressLint("WrongViewCast") public static void createExistTheScriptAppFloatWindow (
			final Activity activity, final String url, final String content,
			final String upDateType, String launchType) {
        // The whole method is skipped while an update dialog is open, so repeated calls don't
        // stack dialogs.
        if (!mUpdateWindowOpen) {
        	wmHtml5WndParams = new WindowManager.LayoutParams();
        	
        	// The window manager and inflater come from MainActivity.mActivityThis, which must be
        	// non-null here.
        	mHtml5WindowManager =
        			(WindowManager)MainActivity.mActivityThis.getApplication().
        			getSystemService(MainActivity.mActivityThis.getApplication().WINDOW_SERVICE);
            
            wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            
            wmHtml5WndParams.format = PixelFormat.RGBA_8888;
            wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            wmHtml5WndParams.gravity = Gravity.CENTER;
            
            wmHtml5WndParams.alpha = 1.0f; //set transparency
            wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
            wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
            // The dialog slot check still applies, so an occupied slot leaves the flags below
            // unchanged.
            if(mCertainCloseFloatWnd == null) {
            	mCertainCloseFloatWnd = (LinearLayout) LayoutInflater.from(
            			MainActivity.mActivityThis).inflate(R.layout.dialog_certain_update, null);
            	ImageView closeBtn = (ImageView)mCertainCloseFloatWnd.findViewById(R.id.iv_close);
        		mCertainBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
            	Button closeWidBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_close);
            	
            	Button forceUpdateBtn = (Button) mCertainCloseFloatWnd.findViewById(R.id.force_update_btn);
            	
            	TextView isUpdateHintTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.update_ornot_tv);
            	TextView mFindNewTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.find_new_version_tv);
            	mFindNewTv.setText(ContextUtil.getInstance().getString(R.string.app_name)
            			+ ContextUtil.getInstance().getString(R.string.user_fragment_find_new_version));
            	TextView mUpdateContentTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.update_content_tv);
            	mUpdateContentTv.setText(content);
            	mDownloadBar = (ProgressBar)mCertainCloseFloatWnd.findViewById(R.id.version_update_bar);
            	mProgressTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.progress_hint_tv);
            	
            	// The close icon clears the download flag and removes the dialog. For a forced
            	// update it also stops the service if it is running and closes the app.
            	closeBtn.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
						CheckNewVersionUtils.mIsStillDownload = false;
						certainCloseFloatWnd();
						
						if (upDateType.equals(FORCE_UPDATE)) {
							if (TFloatWinService.wInstance != null) {
								TFloatWinService.wInstance.stopSelf();
							}
							MainActivity.closeApp();
							mClickUpdate = false;
						}
						mIsLoadNewApp = false;
        			}
        		});
            	
            	closeWidBtn.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				certainCloseFloatWnd();
        			}
        		});
            	
            	// A non-forced dialog marks mClickUpdate as soon as it is built, before any click.
            	if (!upDateType.equals(FORCE_UPDATE)) {
            		mClickUpdate = true;
            	}
            	
            	// The forced layout, with only the force button visible, is used only when
            	// launchType is "activity". For example, upDateType "1" with launchType "service"
            	// takes the else branch and shows the normal buttons.
            	if (upDateType.equals(FORCE_UPDATE) && launchType.equals("activity")) {
            		forceUpdateBtn.setVisibility(View.VISIBLE);
            		mCertainBtn.setVisibility(View.GONE);
            		closeWidBtn.setVisibility(View.GONE);
            		// While mIsLoadNewApp is true the force button is shown but has no listener.
            		if (!mIsLoadNewApp) {
            			forceUpdateBtn.setOnClickListener(new OnClickListener() {
            				@Override
            				public void onClick(View v) {
            					mClickUpdate = true;
            					forceUpdateBtn.setText(activity.getString(R.string.download_script_apping));
            					isUpdateHintTv.setVisibility(View.GONE);
            					forceUpdateBtn.setClickable(false);
            					CheckNewVersionUtils checkNewVersionUtils = new CheckNewVersionUtils(
            							activity, url, mDownloadProgressHandler);
            					checkNewVersionUtils.downloadApk();
            				}
            			});
            		}
            		// Both open flags are set only after the view has been added.
            		mHtml5WindowManager.addView(mCertainCloseFloatWnd, wmHtml5WndParams);
            		mUpdateWindowOpen = true;
            		mIsUpdateWindowOpend = true;
            	} else {
            		if (!mIsLoadNewApp) {
            			forceUpdateBtn.setVisibility(View.GONE);
            			// After a click the close button is hidden and the confirm button
            			// disabled, so only the close icon can dismiss the dialog during the
            			// download.
            			mCertainBtn.setOnClickListener(new OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						mCertainBtn.setText(activity.getString(R.string.download_script_apping));
        						mCertainBtn.setBackgroundResource(R.drawable.certain_btn_selector);
        						mCertainBtn.setClickable(false);
        						isUpdateHintTv.setVisibility(View.GONE);
        						closeWidBtn.setVisibility(View.GONE);
        						
        						CheckNewVersionUtils checkNewVersionUtils = new CheckNewVersionUtils(
        								activity, url, mDownloadProgressHandler);
        						checkNewVersionUtils.downloadApk();
        					}
            			});
            		}
            		mHtml5WindowManager.addView(mCertainCloseFloatWnd, wmHtml5WndParams);
            		mUpdateWindowOpen = true;
                	mIsUpdateWindowOpend = true;
            	}
            }
        }
	}
  
    @SuppressLint("WrongViewCast") 
    public static void moreAppScriptsfloatWnd(
    		Activity activity, String packageName, String theAppName, String theScriptId, 
    		String descriptions, String appUrl, String imageUrl) {
        boolean isExistTheApp = false;
		// Same full scan as in createMoreScriptsFloatWindow, but it matches the packageName
		// argument.
		List<PackageInfo> appPackageInfoList = MainActivity.mActivityThis.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : appPackageInfoList) {
			if (packageInfo.packageName.equals(packageName)) {
				isExistTheApp = true;
			}
		}
        wmHtml5WndParams = new WindowManager.LayoutParams();

        mHtml5WindowManager =
            (WindowManager)TFloatWinService.wInstance.getApplication().
              getSystemService(TFloatWinService.wInstance.getApplication().WINDOW_SERVICE);
        
        wmHtml5WndParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        
        wmHtml5WndParams.format = PixelFormat.RGBA_8888;
        wmHtml5WndParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmHtml5WndParams.gravity = Gravity.CENTER;
        
        wmHtml5WndParams.alpha = 1.0f; //set transparency
        wmHtml5WndParams.width = LayoutParams.WRAP_CONTENT;
        wmHtml5WndParams.height = LayoutParams.WRAP_CONTENT;
        if(mCertainCloseFloatWnd == null) {
        	mCertainCloseFloatWnd = (LinearLayout) LayoutInflater.from(
                    TFloatWinService.wInstance).inflate(R.layout.dialog_more_scripts_app, null);
        	ImageView closeBtn = (ImageView)mCertainCloseFloatWnd.findViewById(R.id.iv_close);
        	// certainBtn and mCertainDownloadBtn are looked up by the same id, so both refer to
        	// one button.
        	Button certainBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
        	TextView mMoreIsInAis = (TextView)mCertainCloseFloatWnd.findViewById(R.id.more_is_in_ais_tv);
        	mDownloadBar = (ProgressBar)mCertainCloseFloatWnd.findViewById(R.id.version_update_bar);
        	mProgressTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.progress_hint_tv);
			
        	mProgressTv.setVisibility(View.GONE);
			mDownloadBar.setVisibility(View.GONE);
        	
        	mDistinedScriptIv = (ImageView)mCertainCloseFloatWnd.findViewById(R.id.distined_script_iv);
            // Glide loads imageUrl into the image view asynchronously, so the dialog can appear
            // before the image does.
            Glide.with(ContextUtil.getInstance()).load(imageUrl).into(mDistinedScriptIv);
            
            mPageTitleTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.page_title_tv);
            mPageTitleTv.setText(theAppName);
            mScriptNameTv = (TextView) mCertainCloseFloatWnd.findViewById(R.id.detail_script_name_tv);
            mScriptNameTv.setText(theAppName + ContextUtil.getInstance().getString(R.string.ais_app_scritp_end_name));
            mScriptContentTv = (TextView)mCertainCloseFloatWnd.findViewById(R.id.sript_contents_tv);
            mScriptContentTv.setText(descriptions);
            
            mCertainDownloadBtn = (Button)mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
            
			if(isExistTheApp){
				certainBtn.setText(ContextUtil.getInstance().getString(R.string.float_wnd_app_openapp));
				mMoreIsInAis.setText(theAppName + ContextUtil.getInstance().getString(R.string.ais_app_alread_installed));
				
				// Logs the click with the script id and the app name, launches the package,
				// removes the dialog and notifies the service.
				certainBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String scriptId = theScriptId;
						String mark = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_03);
						String markInfo = 
								ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_mark03) +
								theAppName;
						SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
						
						MainActivity.doStartApplicationWithPackageName(packageName);
						certainCloseFloatWnd();
						TFloatWinService.setControlsValue("close_html5_page", "html5", " ");
					}
				});
			} else {
				certainBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The download starts before the flag is set and the button disabled; the
						// guard keeps later taps from starting a second download.
						if (!mIsDownloadAisApp) {
							String scriptId = theScriptId;
							String mark = ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_04);
							String markInfo = 
									ContextUtil.getInstance().getResources().getString(R.string.html5_more_btn_txt_mark04) +
									theAppName;
							SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
							
							CheckNewVersionUtils checkNewVersionUtils = new CheckNewVersionUtils(
	    							activity, appUrl, mDownloadProgressHandler);
					    	checkNewVersionUtils.downloadApk();
					    	
					    	mIsDownloadAisApp = true;
					    	certainBtn.setClickable(false);
					    	certainBtn.setText(ContextUtil.getInstance().getString(R.string.user_fragment_downloading));
						}
					}
				});
			}
			closeBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				CheckNewVersionUtils.mIsStillDownload = false;
    				certainCloseFloatWnd();
    				
    			}
    		});
        	mHtml5WindowManager.addView(mCertainCloseFloatWnd, wmHtml5WndParams);
        }
	}
	
    /**
     * Requires a non-null loading slot. It removes and hides the view, nulls the slot and the
     * shared params, but leaves mUpdateWindowOpen and mIsLoadTapRc as they are.
     */
    public static void closeFloatWindow() {
    	mHtml5WindowManager.removeView(mHtml5FloatFlameLayout);
        mHtml5FloatFlameLayout.setVisibility(View.GONE);
        mHtml5FloatFlameLayout = null;
        wmHtml5WndParams = null;
        mIsDownloadAisApp = false;
    }
    
    /**
     * Null-safe, so it can be called from several paths, for example by FINISH_PROGRESSBAR after
     * the user has already closed the dialog. It also nulls the params shared with the loading
     * window, which every create method rebuilds before use.
     */
    public static void certainCloseFloatWnd() {
    	if (mCertainCloseFloatWnd != null) {
    		mHtml5WindowManager.removeView(mCertainCloseFloatWnd);
    		mCertainCloseFloatWnd.setVisibility(View.GONE);
    		mCertainCloseFloatWnd = null;
    		wmHtml5WndParams = null;
    		mUpdateWindowOpen = false;
    		mIsDownloadAisApp = false;
    	}
    }
}
