/*
 * Implements the user's "me" page: login, registration, logout, a switch for the floating-window
 * service, and entries for feedback, version update and two info items. Login and both
 * registration steps call SimpleRetrofitLogin with a listener object, and each listener decodes
 * the Base64 reply as UTF-8, parses it with Gson into Regist_Return, and branches on its code.
 * Registration runs in order: request a verify code, which starts a 60-second countdown that a
 * Timer posts to MyHandler, then register with that code, then set name, password and avatar, then
 * open the personal center. The static mUserId is shared across these steps and is written by the
 * listeners. mIsLoaded decides whether the avatar opens the personal center or the login dialog.
 */
package ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import pcservice.Bean.Regist_Return;
import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;

import ui.activity.MainActivity;
import ui.activity.PersonalCenterActivity;
import ui.activity.SuggestionsFeedBack;
import ui.util.AisVersionUtil;
import ui.util.Base64Util;
import ui.util.DensityUtils;
import ui.util.SendUserClickLogsUtil;
import ui.util.SpUtils;
import ui.util.StringNamesUtil;
import ui.util.ToastUtil;
import ui.util.UrlUtils;
import ui.view.SwitchButton;

public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Message "what" value for one countdown tick. It is the only case processHandlerMsg handles.
     */
    private static final int HANDLE_UPDATE_AUTH_CODE_WAIT_TIME = 1;
    /***
     * 重新获取验证码时间
     */
    private static final int GAIN_AUTH_CODE_VALID_TIME         = 60;

    /**
     * Static, so every instance shares it. The login, verify-code and registration-info listeners
     * set it from the reply, exitLogin clears it, and it is passed to the feedback and
     * personal-center screens, which get null when it is unset.
     */
    public static String             mUserId;

    private Context              mContext;

    private TextView            mPgTitleTv;
    private ImageView           mUserIcon;
    private TextView            mUserLoginTv;
    private TextView            mUserRegisterTv;
    private ImageView          mUserFeedBackIv;
    private ImageView          mVersionUpdateIv;
    private ImageView          mNoDutyDeclareIv;
    private ImageView          mAboatAisIv;

    private TextView            mExitLoginTv;
    private Dialog              mLoginDialog;
    private TextView           mErrorTip;

    private Dialog              mRegistDialog;
    private Button              mGainAuthCodeBtn;
    /**
     * Seconds left in the countdown. The timer thread decrements it after each tick message, and
     * processHandlerMsg reads it to decide when to stop.
     */
    private int                 mGainAuthCodeCountTime;
    /**
     * Non-null only while a countdown runs. closeTimer cancels it and sets it to null, so a new
     * countdown always starts from a fresh Timer.
     */
    private Timer               mTimer;

    /**
     * Created in init before any view or timer can post to it. Timer callbacks reach the main
     * thread only through this handler.
     */
    private MyHandler                mHandler;
    private Dialog              mAltPwdDialog;

    private String               mUserName;
    /**
     * Set to true only when the verify-code reply carries "000". The register button refuses to
     * send the request until it is true.
     */
    private boolean               mIsVerifyCodeSucceed = false;
    private boolean               mIsVerifySucceed = false;
    /**
     * True after a login reply of "000", false after exitLogin. Read by the avatar click to choose
     * between the personal center and the login dialog.
     */
    private boolean               mIsLoaded = false;

    /**
     * Spinner shown while the registration request is pending. HttpRegisterListener cancels it
     * first thing, whatever the result.
     */
    public  ProgressDialog mProgressDialog;

    /**
     * Static reference to the floating-window switch, reassigned on each onCreateView.
     */
    public static SwitchButton          mSwitchBtn;

    /**
     * Holds the intent built by startFloatWnd.
     */
    Intent mServiceIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View meView = inflater.inflate(R.layout.fragment_me, null);
        mContext = getActivity();

        // The handler must exist before the views, because initView may start the float window and
        // set listeners. initListener relies on the image views that initView looks up.
        init();

        initView(meView);

        initDialog();

        initListener();

        return meView;
    }

    /**
     * Static nested handler that holds the fragment only weakly, so queued countdown messages do
     * not keep a destroyed fragment alive. A message is dropped when the fragment is collected or
     * detached.
     */
    static class MyHandler extends Handler {
        private WeakReference<MeFragment> mWeakRef;
        public MyHandler(MeFragment fragment) {
            mWeakRef = new WeakReference<MeFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            MeFragment fragment = mWeakRef.get();
            if (null == fragment || fragment.isDetached()) {
                return;
            }
            fragment.processHandlerMsg(msg);
        }
    }

    /**
     * 初始化
     */
    private void init(){
        mHandler = new MyHandler(this);
    }

    /**
     * Looks up the header views, wires their clicks to onClick, and restores the floating-window
     * switch from preferences. Logout stays hidden until a login succeeds.
     */
    private void initView(View view) {
        mPgTitleTv = (TextView) view.findViewById(R.id.tv_title);
        mPgTitleTv.setText(getResources().getText(R.string.tab_me));

        mUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        mUserIcon.setOnClickListener(this);

        mUserLoginTv = (TextView) view.findViewById(R.id.tv_login);
        mUserLoginTv.setOnClickListener(this);

        mUserRegisterTv = (TextView) view.findViewById(R.id.tv_register);
        mUserRegisterTv.setOnClickListener(this);

        mExitLoginTv = (TextView) view.findViewById(R.id.tv_exit_login);
        mExitLoginTv.setOnClickListener(this);
        mExitLoginTv.setVisibility(View.GONE);

        mSwitchBtn = (SwitchButton) view.findViewById(R.id.sb_float_wnd_toggle);

        mUserFeedBackIv = (ImageView) view.findViewById(R.id.freeback_iv);
        mVersionUpdateIv = (ImageView) view.findViewById(R.id.version_update);
        // The "new version" badge is attached only when AisVersionUtil reports a newer version and
        // MainActivity's badge view exists. Otherwise the update icon shows no badge.
        if (AisVersionUtil.mExistLattestVersionOrNot && MainActivity.mNewAppVersionBadgeView != null) {
            MainActivity.mNewAppVersionBadgeView.setTargetView(mVersionUpdateIv);
            MainActivity.mNewAppVersionBadgeView.setPadding(DensityUtils.dip2px(getActivity(), 2), DensityUtils.dip2px(getActivity(), 2),
                    DensityUtils.dip2px(getActivity(),2),
                    DensityUtils.dip2px(getActivity(),2));
            MainActivity.mNewAppVersionBadgeView.setBackground(6, 0xFFFF0000);

            MainActivity.mNewAppVersionBadgeView.getOffsetForPosition(4.0f, 2.0f);

            MainActivity.mNewAppVersionBadgeView.setText(getString(R.string.person_center_new_editon));
            MainActivity.mNewAppVersionBadgeView.setTextSize(7.0f);
        }
        mNoDutyDeclareIv = (ImageView) view.findViewById(R.id.no_duty_declare);
        mAboatAisIv = (ImageView) view.findViewById(R.id.about_ais);

        /**判断是否需要开启悬浮窗*/
        if (SpUtils.getBoolean(getActivity(), "float_win_toggle", false)) {
            // The change listener is attached only further down, so restoring the checked state
            // here neither logs a click nor restarts the service. The service starts here only
            // when its static flag says it is not already open.
            mSwitchBtn.setChecked(true);
            if (!TFloatWinService.mTFloatWinServiceOpened) {
                startFloatWnd();
            }
        }else {
            mSwitchBtn.setChecked(false);
        }

        // On every toggle the click is logged and the new state is saved under "float_win_toggle",
        // so the next onCreateView restores it. Turning it on stops and then restarts the service
        // with float_win_type 0; turning it off only stops it.
        mSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String scriptId = "";
                String mark = getResources().getString(R.string.float_window_show_btn);
                String markInfo = getResources().getString(R.string.float_window_show_btn_info);
                SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

                Intent serviceIntent = new Intent(getActivity(), TFloatWinService.class);

                if (isChecked) {
                    SpUtils.putBoolean(getActivity(), "float_win_toggle", isChecked);
                    // Stopping first means a running service is shut down and started again with
                    // the extra, rather than just receiving another start command.
                    getActivity().stopService(serviceIntent);
                    serviceIntent.putExtra("float_win_type", 0);
                    getActivity().startService(serviceIntent);
                }else {
                    SpUtils.putBoolean(getActivity(), "float_win_toggle", isChecked);
                    getActivity().stopService(serviceIntent);
                }
            }
        });
    }

    /**
     * One CustomListener serves all four image entries and tells them apart by view id.
     */
    private void initListener(){
        CustomListener customListener = new CustomListener();
        mUserFeedBackIv.setOnClickListener(customListener);
        mVersionUpdateIv.setOnClickListener(customListener);
        mNoDutyDeclareIv.setOnClickListener(customListener);
        mAboatAisIv.setOnClickListener(customListener);
    }

    /**
     * Uses the same stop-then-start sequence as the switch, and keeps the intent in
     * mServiceIntent.
     */
    private void startFloatWnd() {
        mServiceIntent = new Intent(getActivity(), TFloatWinService.class);
        getActivity().stopService(mServiceIntent);
        mServiceIntent.putExtra("float_win_type", 0);
        getActivity().startService(mServiceIntent);
    }

    /**
     * Stops the floating-window service without touching the saved switch preference.
     */
    private void closeFloatWnd() {
        Intent intent = new Intent(getActivity(), TFloatWinService.class);
        getActivity().stopService(intent);
    }

    /**
     * Click handler for the header controls. The avatar logs the click first, then opens the
     * personal center when logged in or the login dialog otherwise. Login and register open their
     * dialogs directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_icon:{
                String scriptId = "";
                String mark = getResources().getString(R.string.me_fragment_user_icon);
                String markInfo = getResources().getString(R.string.me_fragment_user_icon_info);
                SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

                if(mIsLoaded){
                    loadPersonalCenter();
                }else{
                    showLoginDialog();
                }
            }
                break;
            case R.id.tv_login:{
                showLoginDialog();
            }
                break;
            case R.id.tv_register:{
                showRegisterDialog();
            }
                break;
            case R.id.tv_exit_login:{
                exitLogin();
            }
                break;
        }
    }

    /**
     * Keeps an existing progress dialog if there is one and only reapplies its settings. It can be
     * dismissed with Back but not by touching outside.
     */
    private void initDialog(){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(getActivity());
        }

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIcon(R.drawable.ic_launcher);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMax(100);
    }


    /**
     * 登录对话框
     */
    private void showLoginDialog() {
        // A new dialog is built on every call, so mLoginDialog and mErrorTip always point at the
        // most recently opened login dialog.
        mLoginDialog = new Dialog(getActivity(), R.style.CustomDialog);

        //文件对应xml文件
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login, null);
        //初始化控件
        ImageView closeBtn = (ImageView) view.findViewById(R.id.iv_close);
        final EditText accountEt = (EditText) view.findViewById(R.id.et_account);
        final EditText passwdEt = (EditText) view.findViewById(R.id.et_passwd);
        TextView forgetPassword = (TextView) view.findViewById(R.id.tv_forget_passwd);
        // Kept as a field so HttpLoginResult can show the server's error text inside this dialog.
        // It starts invisible.
        mErrorTip = (TextView) view.findViewById(R.id.tv_account_passwd_error_tip);
        Button loginBtn = (Button) view.findViewById(R.id.btn_login);
        ImageView qqLogin = (ImageView) view.findViewById(R.id.iv_qq_login);
        ImageView weixinLogin = (ImageView) view.findViewById(R.id.iv_weixin_login);
        ImageView weiboLogin = (ImageView) view.findViewById(R.id.iv_weibo_login);

        mErrorTip.setVisibility(View.INVISIBLE);
        //点击事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginDialog.dismiss();
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The typed account is stored in mUserName before the request so loadPersonalCenter can
        // pass it later. The login method "1" is sent as given, and the reply is handled by
        // HttpLoginResult.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName = accountEt.getText().toString();
                String pwd = passwdEt.getText().toString();
                String loginMethod = "1";
                SimpleRetrofitLogin retrofitLogin = new SimpleRetrofitLogin();
                HttpLoginResult httpLoginResult = new HttpLoginResult();
                retrofitLogin.loginSync(mUserName, pwd, loginMethod, httpLoginResult, StringNamesUtil.REGIST_SERVER_URL_FRONT, "LoginServlet");

            }
        });

        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        weixinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        weiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mLoginDialog.setContentView(view);             //放入控件
        mLoginDialog.setCanceledOnTouchOutside(false);      // 不能点击其他空白处消失

        mLoginDialog.show();            //显示对话框
    }

    /**
     * Cancels any running countdown so the timer thread stops posting after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        closeTimer();
        super.onDestroy();
    }

    /**
     * 关闭定时器
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 注册对话框
     */
    private void showRegisterDialog() {
        String scriptId = "";
        String mark = getResources().getString(R.string.register);
        String markInfo = getResources().getString(R.string.register_info);
        SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

        if (mRegistDialog == null) {
            mRegistDialog = new Dialog(getActivity(), R.style.CustomDialog);
            //文件对应xml文件
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_register, null);
            //初始化控件
            ImageView closeBtn = (ImageView) layout.findViewById(R.id.iv_close);
            final EditText accountEt = (EditText) layout.findViewById(R.id.et_account);
            final EditText authCodeEt = (EditText) layout.findViewById(R.id.et_verify_code);
            mGainAuthCodeBtn = (Button) layout.findViewById(R.id.btn_gain_verify_code);
            TextView authCodeErrorTipTv = (TextView) layout.findViewById(R.id.tv_auth_error_tip);
            Button registerBtn = (Button) layout.findViewById(R.id.btn_register);
            ImageView qqLogin = (ImageView) layout.findViewById(R.id.iv_qq_login);
            ImageView weixinLogin = (ImageView) layout.findViewById(R.id.iv_weixin_login);
            ImageView weiboLogin = (ImageView) layout.findViewById(R.id.iv_weibo_login);

            authCodeErrorTipTv.setVisibility(View.INVISIBLE);

            //点击事件
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is stopped first, and the button is cleared before the dialog
                    // goes, so a tick message still in the queue finds mGainAuthCodeBtn null and
                    // skips the update. Clearing mRegistDialog lets the next register tap rebuild
                    // the dialog.
                    closeTimer();
                    mGainAuthCodeBtn = null;
                    mRegistDialog.cancel();
                    mRegistDialog = null;
                }
            });

            mGainAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String scriptId = "";
                    String mark = getResources().getString(R.string.gain_auth_code);
                    String markInfo = getResources().getString(R.string.gain_auth_code_info);
                    SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

                    // Stays disabled until the countdown reaches zero or the verify-code reply
                    // arrives.
                    mGainAuthCodeBtn.setEnabled(false);
                    //开启定时器
                    mGainAuthCodeCountTime = GAIN_AUTH_CODE_VALID_TIME;
                    // Cancels any earlier timer so only one countdown posts ticks at a time.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    // Runs on the Timer's own thread, first immediately and then every 1000 ms.
                    // Each run sends the current value and then decrements it, so the first
                    // message carries 60 and leaves the counter at 59. The button is restored on
                    // the first handled tick that finds the counter at 0 or below, around the
                    // sixtieth or sixty-first tick.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_UPDATE_AUTH_CODE_WAIT_TIME;
                            msg.obj = mGainAuthCodeCountTime;
                            mHandler.sendMessage(msg);
                            mGainAuthCodeCountTime--;
                        }
                    }, 0, 1000);

                    //验证码请求接口
                    SimpleRetrofitLogin simpleRetrofitRegister = new SimpleRetrofitLogin();
                    HttpVerifyCodeResult httpVerifyCodeResult = new HttpVerifyCodeResult();

                    // The account field is sent as the phone number, and user type and flag are
                    // sent as "1". HttpVerifyCodeResult receives the reply, and any non-null reply
                    // ends the countdown early.
                    String phoneNumber = accountEt.getText().toString();
                    String userType = "1";
                    String registerFlag = "1";
                    simpleRetrofitRegister.sendVerifyCode(phoneNumber, userType, registerFlag, httpVerifyCodeResult, StringNamesUtil.REGIST_SERVER_URL_FRONT, "RegistServlet");

                }
            });

            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only after a successful verify-code reply. The typed code travels in
                    // the registerFlag argument. The spinner stays up until HttpRegisterListener
                    // cancels it; without a verify success only a toast is shown.
                    if(mIsVerifyCodeSucceed){
                        SimpleRetrofitLogin retrofitRegister = new SimpleRetrofitLogin();
                        HttpRegisterListener httpRegisterListener = new HttpRegisterListener();

                        String phoneNumber = accountEt.getText().toString();
                        String userType = "1";
                        String registerFlag = authCodeEt.getText().toString();
                        retrofitRegister.register(phoneNumber, userType, registerFlag, httpRegisterListener, StringNamesUtil.REGIST_SERVER_URL_FRONT, "RegistServlet");
                        mProgressDialog.show();
                    }else{
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.verify_code_fail));
                    }
                }
            });

            qqLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            weixinLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            weiboLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            mRegistDialog.setContentView(layout);             //放入控件
            mRegistDialog.setCanceledOnTouchOutside(false);      // 不能点击其他空白处消失

            mRegistDialog.show();            //显示对话框
        }

    }

    /***
     * 设置用户名和密码
     */
    private void showAltPwdDialog(){
        // Opened by HttpRegisterListener after a "000" registration reply. A new dialog is built
        // on each call.
        mAltPwdDialog = new Dialog(getActivity(), R.style.CustomDialog);
        //文件对应xml文件
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.set_name_pwd, null);
        //初始化控件
        ImageView imageViewClose = layoutView.findViewById(R.id.iv_close);
        final EditText userNameEt = layoutView.findViewById(R.id.user_name_et);
        final EditText firstPwdEt = layoutView.findViewById(R.id.first_pwd_et);
        final EditText secondPwdEt = layoutView.findViewById(R.id.second_pwd_et);
        Button certainBtn = layoutView.findViewById(R.id.certain_pwd_code_btn);
        final TextView difPwdCaution = layoutView.findViewById(R.id.dif_pwd_caution_tv);

        //点击事件
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAltPwdDialog.cancel();
            }
        });

        // Both password fields must match exactly. On a mismatch the caution text and a toast are
        // shown and nothing is sent. On a match the typed name is also stored in mUserName for the
        // personal center.
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = userNameEt.getText().toString();
                mUserName = userName;
                final String firstPwd = firstPwdEt.getText().toString();
                String secondPwd = secondPwdEt.getText().toString();
                if(firstPwd.equals(secondPwd)){
                    final String pwd = firstPwd;
                    SimpleRetrofitLogin retrofitRegister = new SimpleRetrofitLogin();
                    HttpRegistInfoListener httpRegisterInfoListener = new HttpRegistInfoListener();
                    // The avatar is read from the activity's iv_user_icon through its drawing
                    // cache. It is compressed to JPEG at quality 100 and Base64-encoded with
                    // DEFAULT flags, which adds line breaks, so it can be sent as a string.
                    ImageView iconPicImag = getActivity().findViewById(R.id.iv_user_icon);
                    iconPicImag.setDrawingCacheEnabled(true);
                    Bitmap bitmap = iconPicImag.getDrawingCache();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                    // still returns the compressed bytes afterwards.
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String imageStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                    String userType = "1";
                    Log.d("cq", "注册资料提交前的用户Id ： " + mUserId);
                    // Sends the image, name, password and the mUserId set by the verify-code
                    // reply. HttpRegistInfoListener handles the result.
                    retrofitRegister.registerInfo(imageStr, userName, pwd, mUserId,userType, httpRegisterInfoListener, StringNamesUtil.REGIST_SERVER_URL_FRONT, "RegistInfoServlet");
                }else{
                    difPwdCaution.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(getActivity(), getString(R.string.alt_pwd_dif_pwd_input_caution));
                }
            }
        });

        mAltPwdDialog.setContentView(layoutView);             //放入控件
        mAltPwdDialog.setCanceledOnTouchOutside(false);      // 不能点击其他空白处消失

        mAltPwdDialog.show();            //显示对话框
    }

    /**
     * 消息处理
     *
     * @param msg
     */
    public void processHandlerMsg(Message msg) {
        switch (msg.what)
        {
            case HANDLE_UPDATE_AUTH_CODE_WAIT_TIME:{
                if (mGainAuthCodeBtn != null) {
                    mGainAuthCodeBtn.setText(String.format(
                            getResources().getText(R.string.gain_auth_code_wait_tip).toString(), (Integer) msg.obj));
                    // 倒计时结束，恢复按钮
                    if (mGainAuthCodeCountTime <= 0) {
                        closeTimer();
                        mGainAuthCodeBtn.setText(getText(R.string.gain_auth_code));
                        mGainAuthCodeBtn.setEnabled(true);
                    }
                }
            }
                break;
        }
    }

    /***
     * 登录成功
     */
    private void loadSucceed(){
        ToastUtil.showToast(getActivity(), getResources().getString(R.string.verify_success));
        mIsLoaded = true;
        mLoginDialog.cancel();
        mLoginDialog = null;
        mUserLoginTv.setVisibility(View.GONE);
        mUserRegisterTv.setVisibility(View.GONE);
        mExitLoginTv.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the click and resets state on the device only; no request is sent here. After this, the
     * avatar opens the login dialog again, and the feedback entry gets a null user id.
     */
    private void exitLogin(){
        String mUserId = MeFragment.mUserId;
        String scriptId = "";
        String mark = getResources().getString(R.string.exit_login_info);
        String markInfo = getResources().getString(R.string.exit_login_info);
        SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

        ToastUtil.showToast(getActivity(), getResources().getString(R.string.exit_login_success));
        mExitLoginTv.setVisibility(View.GONE);
        mUserLoginTv.setVisibility(View.VISIBLE);
        mUserRegisterTv.setVisibility(View.VISIBLE);
        mIsLoaded = false;
        mUserName = null;
        MeFragment.mUserId = null;
    }

    /**
     * 进入个人中心
     */
    private void loadPersonalCenter(){
        Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
        intent.putExtra("name", mUserName);
        intent.putExtra("userId", mUserId);
        intent.putExtra("server_url", StringNamesUtil.REGIST_SERVER_URL_FRONT);
        startActivity(intent);
    }

    /**
     * Dispatches the four image entries by view id.
     */
    private class CustomListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.freeback_iv: {
                    // Passes the current mUserId, which is null when no login or registration step
                    // has set it.
                    SuggestionsFeedBack.intentToFreeBackActivity(getActivity(), mUserId);
                }
                    break;
                case R.id.version_update: {
                    // Acts only when a newer version is flagged and its URL passes UrlUtils.isURL.
                    // It takes the last path segment and its extension: ".../app-2.apk" gives
                    // "app-2.apk" and then ".apk". A name without a dot has lastIndexOf -1, which
                    // Math.max clamps to 0, so the whole name is compared.
                    if (AisVersionUtil.mExistLattestVersionOrNot) {
                        if (UrlUtils.isURL(AisVersionUtil.mLattestVersionUrl)) {
                            String[] fileDirStrs = AisVersionUtil.mLattestVersionUrl.split("/");
                            String netPackName = fileDirStrs[fileDirStrs.length - 1];
                            String netPackEndName = netPackName.substring(Math.max(0, netPackName.lastIndexOf(".")));
                            if (netPackEndName != null && netPackEndName.equals(".apk")) {

                            }
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), getString(R.string.person_center_lattest_version));
                    }
                }
                    break;
                // This entry and "about" show the same toast string.
                case R.id.no_duty_declare: {
                    ToastUtil.showToast(getActivity(), getString(R.string.person_center_charge_fun_develop_caution));
                }
                    break;
                case R.id.about_ais: {
                    ToastUtil.showToast(getActivity(), getString(R.string.person_center_charge_fun_develop_caution));
                }
                    break;
            }
        }
    }

    /**
     * Handles the registration reply. Cancelling the spinner first clears it for every outcome.
     * When the JSON parses to null the code stays null, no branch matches and nothing is shown.
     * "000" closes the registration dialog and opens the name/password dialog. Codes "001" to
     * "008" each map to a toast, and any other code shows nothing.
     */
    private class HttpRegisterListener implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object result) {
            mProgressDialog.cancel();
            if(result != null){
                String resultCodeStr = null;
                String decodeStrResult = Base64Util.base64DecodeString((String) result, "utf-8");
                Gson gson = new Gson();
                Regist_Return regist_return = gson.fromJson(decodeStrResult, Regist_Return.class);
                if (regist_return != null) {
                    resultCodeStr = regist_return.code;
                }

                if("000".equals(resultCodeStr)){
                    mIsVerifySucceed = true;
                    if(mIsVerifySucceed){
                        mRegistDialog.cancel();
                        // Set to null so the next register tap builds a fresh registration dialog
                        // instead of finding the old one.
                        mRegistDialog = null;
                        showAltPwdDialog();
                    }else{
                        ToastUtil.showToast(getActivity(), getString(R.string.verify_fail));
                        Log.d("cq", getString(R.string.verify_fail));
                    }
                    Log.d("cq", getString(R.string.verify_success));
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.verify_success));
                }else if("001".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_param_err));
                }else if("002".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                }else if("003".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_err));
                }else if ("004".equals(resultCodeStr)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_param_err));
                }else if ("005".equals(resultCodeStr)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                }else if ("006".equals(resultCodeStr)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_err));
                }else if ("007".equals(resultCodeStr)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                }else if ("008".equals(resultCodeStr)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_err));
                }
            }else{
                Log.d("cq", "注册result为空!");
                ToastUtil.showToast(getActivity(), "注册result为空!");
            }

        }
    }

    /**
     * Handles the reply to the name/password/avatar upload. A parsed reply overwrites mUserId with
     * the server's id. "000" then opens the personal center with that id. Codes "001" to "003"
     * show toasts, and other codes show nothing.
     */
    private class HttpRegistInfoListener implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object result) {
            if(result != null){
                String resultCodeStr = null;
                String decodeStrResult = Base64Util.base64DecodeString((String) result, "utf-8");
                Gson gson = new Gson();
                Regist_Return regist_return = gson.fromJson(decodeStrResult, Regist_Return.class);

                if (regist_return != null) {
                    mUserId = regist_return.userid;
                    resultCodeStr = regist_return.code;
                }

                if("000".equals(resultCodeStr)){
                    Log.d("cq", getString(R.string.complete_msg_success));
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.complete_msg_success));
                    loadPersonalCenter();
                }else if("001".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.pwd_cannot_null));
                }else if("002".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.file_upload_failure));
                }else if("003".equals(resultCodeStr)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.data_err_call_manager));
                }
            }else{
                Log.d("cq", "注册完善资料result为空!");
                ToastUtil.showToast(getActivity(), "注册完善资料result为空!");
            }
        }
    }

    /**
     * Handles the verify-code reply and stores the returned user id for the later info upload.
     * "000" sets mIsVerifyCodeSucceed, which enables the register step. Any non-null reply,
     * whatever its code, stops the countdown and re-enables the button at once. A null reply
     * leaves the countdown running until it expires.
     */
    private class HttpVerifyCodeResult implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object jsonStr) {
            if(jsonStr != null){
                String jsonResult = Base64Util.base64DecodeString((String) jsonStr, "utf-8");
                Gson gson = new Gson();
                Regist_Return regist_return = gson.fromJson(jsonResult, Regist_Return.class);
                String resultCodeStr = regist_return.code;
                mUserId = regist_return.userid;

                Log.d("cq", "mUserId------>  " + mUserId);
                Log.d("cq", "regist_return.code------>  " + resultCodeStr);
                //UI处理
                if(null != resultCodeStr){
                    if("000".equals(resultCodeStr)){
                        mIsVerifyCodeSucceed = true;
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.verify_success));
                    }else if("001".equals(resultCodeStr)){
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_param_err));
                    }else if("002".equals(resultCodeStr)){
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                    }else if("003".equals(resultCodeStr)){
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_err));
                    }else if ("004".equals(resultCodeStr)) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_param_err));
                    }else if ("005".equals(resultCodeStr)) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                    }
                }else{
                    ToastUtil.showToast(getActivity(), "返回码为空!");
                }
                closeTimer();
                if (mGainAuthCodeBtn != null) {
                    mGainAuthCodeBtn.setText(getText(R.string.gain_auth_code));
                    mGainAuthCodeBtn.setEnabled(true);
                }
            }else{
                Log.d("cq", "注册完善资料result为空!");
                ToastUtil.showToast(getActivity(), "注册完善资料result为空!");
            }
        }
    }

    /**
     * Handles the login reply and stores the returned user id. "000" logs the login and calls
     * loadSucceed. Codes "001" to "003" show a toast and the same text in the dialog's error line.
     * Other codes show nothing.
     */
    private class HttpLoginResult implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object result) {
            if(null != result){
                String resultString = null;
                String decodeStrResult =  Base64Util.base64DecodeString((String)result, "utf-8");
                Gson gson = new Gson();
                Regist_Return regist_return = gson.fromJson(decodeStrResult, Regist_Return.class);
                if(null != regist_return){
                    resultString = regist_return.code;
                    mUserId = regist_return.userid;
                }

                if("000".equals(resultString)){
                    String mUserId = MeFragment.mUserId;
                    String scriptId = "";
                    String mark = getResources().getString(R.string.login);
                    String markInfo = getResources().getString(R.string.login_info);
                    SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);

                    loadSucceed();
                }else if("001".equals(resultString)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.login_param_err));
                    mErrorTip.setVisibility(View.VISIBLE);
                    mErrorTip.setText(getResources().getString(R.string.login_param_err));
                }else if("002".equals(resultString)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_null));
                    mErrorTip.setVisibility(View.VISIBLE);
                    mErrorTip.setText(getResources().getString(R.string.user_pwd_null));
                }else if("003".equals(resultString)){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.user_pwd_err));
                    mErrorTip.setVisibility(View.VISIBLE);
                    mErrorTip.setText(getResources().getString(R.string.user_pwd_err));
                }
            }else{
                Log.d("cq", "登录result为空!");
                ToastUtil.showToast(getActivity(), "登录result为空!");
            }
        }
    }

}
