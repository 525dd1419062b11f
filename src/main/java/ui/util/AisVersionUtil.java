/*
 * Checks a server for newer versions of the app and of a script resource, and reacts to the reply
 * with toasts or a float window prompt. checkTheLattestScriptVersion stores the activity and sends
 * a request whose reply goes to the nested listener. The listener parses a url;content;type reply,
 * records the result in public static fields and, for a .apk link, hands it to
 * certainUpdateNewVersionOrNot, which may raise the force flag and opens the prompt window.
 * checkTheLattest_Tap_rc_File queries another endpoint through RxJava, Base64-decodes the reply
 * and parses it as JSON. All state is static and shared by every caller, so the activity must be
 * stored before a reply arrives.
 */
package ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import api.ContextUtil;
import api.tcapi;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import pcservice.Bean.Regist_Return;
import pcservice.Bean.TapRcMsg;
import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;

import ui.activity.MainActivity;
import ui.util.retrofits.RetrofitApiManager;

/**
 * Function: 检查版本更新
 */
public class AisVersionUtil {

    private static final int PERMISSIONS_CODE = 1;
    /**
     * Set to true by certainUpdateNewVersionOrNot for type "1"; nothing in this class sets it back
     * to false.
     */
    public static boolean mIsForceUpdate = false;

    /**
     * Exact reply strings that the listener's switch matches; it treats all four alike, as
     * "already the latest version".
     */
    private static final String LATTEST_VERSION = "script is new!";
    private static final String OBJECT_IS_NOT = "scriptid object is not!";
    private static final String CLIENT_IS_NULL = "client is null";
    private static final String VERSION_NO_IS_NULL = "verNo is null";

    private static final String FORCE_UPDATE = "1";
    private static final String NOT_FORCE_UPDATE = "0";

    /**
     * Written by the listener: true, with the apk URL in mLattestVersionUrl, when a newer version
     * is found, and false with null on the no-update replies. A default-branch reply whose link is
     * not a URL ending in .apk leaves both fields as they were.
     */
    public static boolean mExistLattestVersionOrNot;
    public static String mLattestVersionUrl;

    /**
     * Activity from the last check call; the listener passes it to the prompt window when a reply
     * arrives.
     */
    private static Activity mActivity;

    /**
     * Holds the parsed reply across calls, since the field is static.
     */
    private static Regist_Return regist_return = null;
    private static TapRcMsg tapRcMsg = null;

    public static void checkTheLattestVersion(Activity activity) {
        mActivity = activity;
        // Only opens the script list float window; no request is made here.
        AlertFloatWindow.createMoreScriptsFloatWindow(activity);
    }

    public static void checkTheLattestScriptVersion(Activity activity, String localPackName, String versionCode, String launchType) {
        mActivity = activity;
        SimpleRetrofitLogin retrofitGetNetVersionCode = new SimpleRetrofitLogin();
        // The launch type travels with the listener, so the reply can choose between prompts for
        // "activity" and "service".
        OnHttpScriptsResultListenerVersionCode versionCodeResultListener = new OnHttpScriptsResultListenerVersionCode(launchType);
        retrofitGetNetVersionCode.sendNewScriptVersionServlet(versionCodeResultListener, StringNamesUtil.REGIST_SERVER_URL_FRONT, "UpgradeScriptServlet", localPackName, versionCode, "0");
    }

    public static void checkTheLattest_Tap_rc_File(Activity activity, String localPackName, String versionCode, String md5Code) {
        // The request carries the package name, with the md5 code sent under the key "version".
        Map<String, String> paramRcMap = new HashMap<>();
        paramRcMap.put("pageName", localPackName);
        paramRcMap.put("version", md5Code);

        Log.d("cq", "-----++++");
        // The call runs on an IO thread and its callbacks run on the main thread, where the toasts
        // are shown.
        RetrofitApiManager.getInstance().getApiService().sendGetTapRcUrlServlet(paramRcMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String resultStr) {
                        if (resultStr != null) {
                            // The reply is Base64 text whose decoded form is parsed as JSON for
                            // Regist_Return.
                            String decodeStrResult = Base64Util.base64DecodeString(resultStr, "utf-8");
                            Gson gson = new Gson();
                            // When decoding yields null, parsing is skipped and the static field
                            // keeps whatever an earlier reply left in it. A parse failure returns
                            // without any toast.
                            if (decodeStrResult != null) {
                                try {
                                    regist_return = gson.fromJson(decodeStrResult, Regist_Return.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            try {
                                if (regist_return != null) {
                                    Log.d("cq", "regist_return.userid: " + regist_return.userid + "  code:  " + regist_return.code + "  des:  " + regist_return.des);
                                }
                                if (regist_return != null) {

                                } else {
                                    // This toast is shown whenever the reply parses to nothing.
                                    ToastUtil.showToast(ContextUtil.getInstance(),ContextUtil.getInstance().getString(R.string.html_load_script_list_date_failed01));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or stream errors show a different message from the one for an
                        // empty parse result.
                        ToastUtil.showToast(ContextUtil.getInstance(),ContextUtil.getInstance().getString(R.string.html_load_script_list_date_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Looks up the package named by tcapi.getMyPackName() rather than the context's own
            // package, and returns an empty string when that package is not found.
            verName = context.getPackageManager().getPackageInfo(tcapi.getMyPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("cq", e.getMessage());
        }
        return verName;
    }


    /*确定最新版本,并询问是否更新(必须更新 or 选择更新)*/
    private static class OnHttpScriptsResultListenerVersionCode implements OnHttpResultListener {
        private String launchType;

        public OnHttpScriptsResultListenerVersionCode(String launchType) {
            this.launchType = launchType;
        }

        @Override
        public void onHttpResult(Object result) {
            String downLoadRes = (String) result;
                // A null reply or the literal text "null" is handled like the no-update replies,
                // in the else branch below.
                if(downLoadRes != null && !downLoadRes.equals("null")) {
                    switch (downLoadRes) {
                        case VERSION_NO_IS_NULL:
                            mExistLattestVersionOrNot = false;
                            mLattestVersionUrl = null;
                            ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
                            if(launchType.equals("activity")){
                            }
                            break;
                        case CLIENT_IS_NULL:
                            mExistLattestVersionOrNot = false;
                            mLattestVersionUrl = null;
                            ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
                            if(launchType.equals("activity")) {
                            }
                            break;
                        case OBJECT_IS_NOT:
                            mExistLattestVersionOrNot = false;
                            mLattestVersionUrl = null;
                            ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
                            if(launchType.equals("activity")) {
                            }
                            break;
                        case LATTEST_VERSION:
                            mExistLattestVersionOrNot = false;
                            mLattestVersionUrl = null;
                            ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
                            if (launchType.equals("activity")) {
                            }
                            break;
                        default:
//                    弹出提示:有最新版本是否更新.
                            String[] split = downLoadRes.split(";");
                            String newAppUrl = split[0];  //最新版本url
                            String content = null;
                            String type = null;
                            // Everything after the first ';' holds content and type. With nothing
                            // after it, as in "url" or "url;", the content falls back to the
                            // default no-update-log string.
                            if (downLoadRes.length() > newAppUrl.length() + 1) {
                                String contentTypeStr = downLoadRes.substring(newAppUrl.length() + 1);
                                if (contentTypeStr.contains(";")) {
                                    String[] contentTypeArr = contentTypeStr.split(";");
                                    content = contentTypeArr[0];
                                    // Only exactly two parts set the type; a remainder of "a;b;c"
                                    // keeps content "a" and leaves type null.
                                    if (contentTypeArr.length == 2) {
                                        type = contentTypeArr[1];
                                    }
                                } else {
                                    // With no second ';', the whole remainder is the content.
                                    content = downLoadRes.substring(newAppUrl.length() + 1);
                                }
                            } else {
                                content = ContextUtil.getInstance().getString(R.string.float_window_no_update_log);
                            }
                            if (UrlUtils.isURL(newAppUrl) == true) {
                                // The file name is the last path segment and its extension is the
                                // text from the last dot; for ".../app.apk" that is ".apk". A name
                                // with no dot gives null, and the reply is then ignored.
                                String[] fileDirStrs = newAppUrl.split("/");
                                int fileDirCount = fileDirStrs.length;
                                String netPackName = fileDirStrs[fileDirCount - 1];
                                int index = netPackName.lastIndexOf(".");
                                String netPackEndName = index >= 0 ? netPackName.substring(index) : null;
                                if (netPackEndName != null && netPackEndName.equals(".apk")) {
                                    // The fields are recorded before the dispatch, so they report
                                    // a newer version even when type is null and no prompt is
                                    // opened.
                                    mExistLattestVersionOrNot = true;
                                    mLattestVersionUrl = newAppUrl;
                                    // Type "1" from an activity is a forced update, any non-null
                                    // type from the service is a notice, and any other type from
                                    // an activity is optional. All three open the same window,
                                    // which receives both type and launch type.
                                    if (type != null && launchType != null && type.equals("1") && launchType.equals("activity")) {  //强制更新
                                        certainUpdateNewVersionOrNot(mActivity, newAppUrl, content, type, launchType);
                                    } else if (type != null && launchType != null && launchType.equals("service")) {   //升级提示
                                        certainUpdateNewVersionOrNot(mActivity, newAppUrl, content, type, launchType);
                                    } else if (type != null && launchType != null && !type.equals("1") && launchType.equals("activity")) {  //选择提示
                                        certainUpdateNewVersionOrNot(mActivity, newAppUrl, content, type, launchType);
                                    }
                                }
                            }
                            break;
                            }
                    } else {
                        mExistLattestVersionOrNot = false;
                        mLattestVersionUrl = null;
                        ToastUtil.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.person_center_lattest_version));
                    }
                }
    }

    public static void certainUpdateNewVersionOrNot(Activity activity,String url, String content, String type, String launchType) {
        // Any type other than "1", including null, leaves the flag unchanged.
        if(type != null && type.equals("1")){
            mIsForceUpdate = true;
        }
        AlertFloatWindow.createExistTheScriptAppFloatWindow(activity,url, content, type, launchType);
    }

    // 启动悬浮球界面
    public static void startFloatWindow() {
        // MainActivity.mActivityThis must be set, since both the stop and the start calls go
        // through it.
        Intent SUI = new Intent(ContextUtil.getInstance(), TFloatWinService.class);
        // The service is asked to stop before being started again with float_win_type 0 and the
        // debug extra.
        MainActivity.mActivityThis.stopService(SUI);
        SUI.putExtra("float_win_type", 0);
        SUI.putExtra("ais_debug_msg", "ais_debug_msg_value");
        MainActivity.mActivityThis.startService(SUI);
    }

}
