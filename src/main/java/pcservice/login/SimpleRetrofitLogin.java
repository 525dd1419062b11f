/*
 * Sends requests to the remote service through LoginService, either as background AsyncTasks or as
 * enqueued Retrofit calls. Each public request method puts its arguments into a parameter map,
 * stores the base URL and endpoint name in the shared URL_SERVER and URL_END fields, and starts an
 * HttpTask. The task builds a Retrofit instance for the base URL, picks the LoginService method by
 * comparing URL_END with the known endpoint names, runs the call synchronously and hands the body
 * text to the listener on the main thread. For DownScriptServlet the task instead streams the body
 * into a file under AisDownloaded on the SD card path, reports progress through mUpdateProgress
 * and returns a "000" or "001" status. The enqueued login helpers reuse URL_SERVER through
 * buildRetrofit, so a request method must have set it first.
 */
package pcservice.login;

import android.os.AsyncTask;
import android.util.Log;

import api.ContextUtil;
import api.tcapi;

import com.ais.jg.clx.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ui.activity.DetailActivity;
import ui.util.ToastUtil;

public class SimpleRetrofitLogin {

    /**
     * Set only by sendDownloadNumServlet and used only by the DownScriptServlet branch of
     * HttpTask, which expects it to be present.
     */
    UpdateProgressInterface mUpdateProgress;
    /**
     * Name of the sub-directory under AisDownloaded that receives the downloaded script; set by
     * sendDownloadNumServlet.
     */
    String mScriptName;
    /**
     * Name of the file written inside the mScriptName directory.
     */
    private String mScriptTotalName;
    /**
     * Base URL of the most recent request; buildRetrofit also reads it for the enqueued login
     * helpers.
     */
    private String URL_SERVER;
    /**
     * Endpoint name of the most recent request. HttpTask reads this field when doInBackground
     * runs, not when the task is built, so the endpoint used is whatever value the last request
     * method stored by then. The value also decides whether the download branch runs.
     */
    private String URL_END;

    /**
     * 文件加载进度条显示
     */
    public interface UpdateProgressInterface {
        /**
         * Receives the bytes written so far and the total length. middleEnd is true while the
         * transfer runs and false on the final call, where both numbers equal the total.
         */
        public void onUpDateProgress(int downloadNo, int len, boolean middleEnd);
    }

    /**
     * The endpoint is chosen by urlEnd, not by this method's name. urlEnd must be one of the names
     * HttpTask dispatches on, such as LoginServlet, or the listener receives null.
     */
    public void loginSync(String username, String pwd, String
            loginMethod, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", username);
        paramsMap.put("pwd", pwd);
        paramsMap.put("loginMethod", loginMethod);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * Same flow with the phone, loginMethod and registFlag fields; which endpoint receives them
     * depends on urlEnd alone.
     */
    public void sendVerifyCode(String phone, String loginMethod, String registFlag, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("loginMethod", loginMethod);
        paramsMap.put("registFlag", registFlag);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void register(String phone, String loginMethod, String registFlag, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        // LinkedHashMap keeps insertion order, so the fields are encoded in the order they are
        // put; the HashMap used elsewhere gives no fixed order.
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("loginMethod", loginMethod);
        paramsMap.put("registFlag", registFlag);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();

    }

    public void registerInfo(String base64Str, String userName, String pwd, String userId, String loginMethod, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userName", userName);
        paramsMap.put("pwd", pwd);
        paramsMap.put("userId", userId);
        paramsMap.put("loginMethod", loginMethod);
        // Added last, so with the LinkedHashMap base64Str is the final field of the form body.
        paramsMap.put("base64Str", base64Str);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void sendAltPwdVerifyCode(String userId, String phone, String loginMethod, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("loginMethod", loginMethod);
        paramsMap.put("userId", userId);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void modifyPwdServlet(String oldPwd, String newPwd, String userId, String loginMethod, OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("oldPwd", oldPwd);
        paramsMap.put("newPwd", newPwd);
        paramsMap.put("userId", userId);
        paramsMap.put("loginMethod", loginMethod);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void rotationImgServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd) {
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * Sends page only. searchScriptServlet below sends page plus scriptName, and with urlEnd
     * ScriptServlet both go through the same scriptServlet call.
     */
    public void scriptServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd, String pageNum) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", pageNum);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void searchScriptServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd, String pageNum, String scriptName) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", pageNum);
        paramsMap.put("scriptName", scriptName);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * Sends the id under the lower-case key scriptid, unlike the scriptId key used by the log and
     * download requests.
     */
    public void downloadDetailDataServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd, String id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("scriptid", id);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * Sends a usage log; macDir goes out under the key mac.
     */
    public void sendLogsToServlet(String urlServer, String urlEnd, String userId, String scriptId, String mark,
                                  String markInfo, String deviceNo, String macDir) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("scriptId", scriptId);
        paramsMap.put("mark", mark);
        paramsMap.put("markInfo", markInfo);
        paramsMap.put("deviceNo", deviceNo);
        paramsMap.put("mac", macDir);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        // No listener is passed, so onPostExecute drops the result and nothing is reported back.
        HttpTask httpTask = new HttpTask(paramsMap, urlServer);
        httpTask.execute();
    }

    /**
     * 下载脚本
     *
     * @param onHttpResultListener
     * @param urlServer
     * @param urlEnd
     * @param id
     * @param scriptName
     * @param scriptTotalName
     * @param updateProgress
     */
    public void sendDownloadNumServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                       String id, String scriptName, String scriptTotalName, DetailActivity.UpdateProgress updateProgress) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("scriptId", id);
        // The background thread reads these three fields later, in the download branch, so they
        // must be set before execute. A second download started before the first task runs
        // overwrites them.
        mScriptName = scriptName;
        mScriptTotalName = scriptTotalName;
        mUpdateProgress = updateProgress;
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * 获取最新版本
     *
     * @param onHttpResultListener
     * @param urlServer
     * @param urlEnd
     * @param verNo
     */
    public void getNetVersionCodeServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                         String verNo) {
        // verNo is the only field sent; with urlEnd AisApkServlet the listener receives the
        // response body text.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("verNo", verNo);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void sendFeedBackMsgServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                       String paramUserid, String paramPhone, String paramQQNum, String paramUserMsg) {
        // The field names differ from the parameter names: paramUserid goes out as devUserId,
        // paramQQNum as qq and paramUserMsg as content.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("devUserId", paramUserid);
        paramsMap.put("phone", paramPhone);
        paramsMap.put("qq", paramQQNum);
        paramsMap.put("content", paramUserMsg);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void sendNewScriptVersionServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                            String packName, String verName, String packType) {
        Map<String, String> paramsMap = new HashMap<>();
        // packName is sent under the key pageName and verName under the key version.
        paramsMap.put("pageName", packName);
        paramsMap.put("version", verName);
        paramsMap.put("type", packType);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void sendAppUseAmountServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                        String scriptPageName,
                                        String scriptPageVer,
                                        String deviceNo,
                                        String macDir,
                                        String topPageName) {
        Map<String, String> paramsMap = new HashMap<>();
        // scriptPageName is sent as packageName and topPageName as topPackageName.
        paramsMap.put("packageName", scriptPageName);
        paramsMap.put("version", scriptPageVer);
        paramsMap.put("deviceNo", deviceNo);
        paramsMap.put("mac", macDir);
        paramsMap.put("topPackageName", topPageName);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap, onHttpResultListener, urlServer);
        httpTask.execute();
    }

    public void sendAppExecuteFinishServlet(OnHttpResultListener onHttpResultListener, String urlServer, String urlEnd,
                                            String cdKey,
                                            String imeiCode,
                                            String mac) {
        // Sends the key, the device identifier under deviceNo and the MAC under mac.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("cdKey ",cdKey);
        paramsMap.put("deviceNo",imeiCode);
        paramsMap.put("mac",mac);
        URL_SERVER = urlServer;
        URL_END = urlEnd;
        HttpTask httpTask = new HttpTask(paramsMap,onHttpResultListener, urlServer);
        httpTask.execute();
    }

    /**
     * Runs one request off the main thread. The result is a String, which is the body text, or
     * "000"/"001" for downloads. It is null on any caught failure or on an unknown endpoint, and
     * onPostExecute delivers it to the listener.
     */
    class HttpTask extends AsyncTask<Void, Void, Object> {

        private Map<String, String> paramsMap;
        private OnHttpResultListener onHttpResultListener;
        private String urlServer;

        public HttpTask(Map<String, String> paramsMap, OnHttpResultListener onHttpResultListener, String urlServer) {
            this.paramsMap = paramsMap;
            this.onHttpResultListener = onHttpResultListener;
            this.urlServer = urlServer;
        }

        /**
         * Used for requests without parameters; paramsMap stays null.
         */
        public HttpTask(OnHttpResultListener onHttpResultListener, String urlServer) {
            this.onHttpResultListener = onHttpResultListener;
            this.urlServer = urlServer;
        }

        /**
         * Used when no result is wanted; onHttpResultListener stays null, so onPostExecute skips
         * delivery.
         */
        public HttpTask(Map<String, String> paramsMap, String urlServer) {
            this.urlServer = urlServer;
            this.paramsMap = paramsMap;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            LoginService loginService = null;
            Call<ResponseBody> callLogin = null;
            String str = null;
            try {
                // A new Retrofit instance is built for every task from urlServer.
                // Retrofit.Builder.baseUrl throws IllegalArgumentException for an unparsable URL
                // or for a path that doesn't end in '/'. That exception is logged here and leaves
                // loginService null, so the task returns null.
                Gson gson = new GsonBuilder().setLenient().create();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(urlServer)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                loginService = retrofit.create(LoginService.class);

            } catch (IllegalArgumentException e) {
                Log.d("cq", e.getMessage());
                e.printStackTrace();
            }

            if (loginService != null) {
                try {
                    // Exact, case-sensitive match on URL_END. A name not listed here leaves
                    // callLogin null, which is logged and yields a null result.
                    if (URL_END.equals("LoginServlet")) {
                        callLogin = loginService.login(paramsMap);
                    } else if (URL_END.equals("RegistServlet")) {
                        callLogin = loginService.Regist(paramsMap);
                    } else if (URL_END.equals("RegistInfoServlet")) {
                        callLogin = loginService.RegistInfo(paramsMap);
                    } else if (URL_END.equals("ModifyPwdCodeServlet")) {
                        callLogin = loginService.modifyLoginPwdCodeServlet(paramsMap);
                    } else if (URL_END.equals("ModifyPwdServlet")) {
                        callLogin = loginService.modifyLoginPwdServlet(paramsMap);
                    } else if (URL_END.equals("RotationImgServlet")) {
                        callLogin = loginService.rotationImgServlet();
                    } else if (URL_END.equals("ScriptServlet")) {
                        callLogin = loginService.scriptServlet(paramsMap);
                    } else if (URL_END.equals("ScriptDetailServlet")) {
                        callLogin = loginService.downloadDetailDataServlet(paramsMap);
                    } else if (URL_END.equals("LogsServlet")) {
                        callLogin = loginService.sendLogsServlet(paramsMap);
                    } else if (URL_END.equals("DownScriptServlet")) {
                        callLogin = loginService.sendDownScriptsServlet(paramsMap);
                    } else if (URL_END.equals("AisApkServlet")) {
                        callLogin = loginService.sendGetLatestVersion(paramsMap);
                    } else if (URL_END.equals("OpinionServlet")) {
                        callLogin = loginService.sendFeedBackServlet(paramsMap);
                    } else if (URL_END.equals("UpgradeScriptServlet")) {
                        callLogin = loginService.sendGetScriptAPPLatestVersion(paramsMap);
                    } else if (URL_END.equals("ApkAmountServlet")) {
                        callLogin = loginService.sendApkAmountServlet(paramsMap);
                    } else if (URL_END.equals("CdkeyActivationServlet")){
                        callLogin = loginService.sendfinishTimeServlet(paramsMap);
                    }

                    if (callLogin != null) {
                        // execute blocks this background thread until the response headers arrive
                        // or an IOException is thrown.
                        Response<ResponseBody> response = callLogin.execute();
                        if (URL_END.equals("DownScriptServlet")) {
                            // The download target is
                            // sdcard/AisDownloaded/mScriptName/mScriptTotalName, built from the
                            // shared fields that sendDownloadNumServlet set.
                            File downloadDir = new File(tcapi.getsdcardpath() + File.separator + "AisDownloaded");
                            String childFileDir = tcapi.getsdcardpath() + File.separator + "AisDownloaded" + File.separator + mScriptName;
                            File outFile = new File(childFileDir);
                            File targetfile = new File(outFile + File.separator + mScriptTotalName);
                            // Both the directory and the file must resolve inside AisDownloaded.
                            // For example, mScriptName "../x" canonicalises to a sibling of
                            // AisDownloaded, and the task returns "001" without writing anything.
                            if (!isWithinDir(downloadDir, outFile) || !isWithinDir(downloadDir, targetfile)) {
                                return "001";//下载失败
                            }
                            if (!outFile.exists()) {
                                outFile.mkdirs();
                            }
                            //失败回显
                            if(!outFile.exists()){
                                // When mkdirs could not create the directory, the user is told and
                                // the activity flag is cleared, but execution still goes on.
                                ToastUtil.showToast(ContextUtil.getInstance(),ContextUtil.getInstance().getString(R.string.download_fail_for_file_not_create));
                                DetailActivity.mFileCreateSuccessOrNot = false;
                            }
                            // Opened before the inner try. If it throws, for example because the
                            // directory is missing, the exception reaches the outer IOException
                            // handler and the result is null rather than "001".
                            FileOutputStream fos = new FileOutputStream(targetfile);

                            try {
                                //响应的内容长度
                                int respondByteTotalLen = (int) response.body().contentLength();
                                int progress = 0;
                                // The first callback reports 0 bytes before any data is read.
                                // contentLength is -1 when the server sends no length, and that
                                // value is passed on as the total.
                                mUpdateProgress.onUpDateProgress(progress, respondByteTotalLen, true);
                                //利用传输流
                                InputStream responseInputByteStream = response.body().byteStream();
                                //字节缓冲流
                                BufferedInputStream bis = new BufferedInputStream(responseInputByteStream);
                                // Reads at most 1024 bytes per iteration, and progress is the
                                // running sum of bytes read. For example, a 2500-byte body read in
                                // full buffers reports 1024, 2048 and then 2500.
                                byte[] bytes = new byte[1024];
                                int len;
                                while ((len = bis.read(bytes)) != -1) {
                                    try {
                                        // Sleeps 1 ms per chunk before writing. A 1 MiB body read
                                        // in full 1024-byte chunks is 1024 iterations, so it takes
                                        // at least about one second.
                                        Thread.sleep(1);
                                        fos.write(bytes, 0, len);
                                        progress += len;
                                        mUpdateProgress.onUpDateProgress(progress, respondByteTotalLen, true);
                                    } catch (InterruptedException e) {
                                        // An interrupt during the sleep shows a toast and clears
                                        // the activity's success flag, then the loop goes on with
                                        // the next read.
                                        ToastUtil.showToast(ContextUtil.getInstance(),"下载脚本错误：  "+e.getMessage());
                                        DetailActivity.mFileCreateSuccessOrNot = false;
                                        e.printStackTrace();
                                    }
                                }
                                // The closing call reports total of total with middleEnd false,
                                // which signals completion to the callback.
                                mUpdateProgress.onUpDateProgress(respondByteTotalLen, respondByteTotalLen, false);
                                fos.flush();
                                fos.close();
                                bis.close();
                                responseInputByteStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "001";//下载失败
                            } catch (Exception e) {
                                // Any other failure, such as a null body or a null
                                // mUpdateProgress, also returns "001".
                                e.printStackTrace();
                                return "001";//下载失败
                            } finally {
                                // Runs on every path out of the try, including the "001" returns,
                                // so the file stream and response body are closed each time.
                                fos.close();
                                if (response.body() != null) {
                                    response.body().close();
                                }
                            }
                            return "000";//下载成功
                        } else {
                            // Other endpoints read the whole body as a string. A non-2xx response
                            // has a null body, so this line throws; the exception is logged below
                            // and str stays null.
                            str = response.body().string();
                        }
                    } else {
                        Log.d("cq", "callLogin为空!");
                    }

                } catch (IOException e) {
                    Log.d("cq", "IOException: " + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d("cq", "Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // str is null unless a request other than a download got a body.
            return str;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, so the listener can update the UI; a null
            // listener discards the result.
            if (onHttpResultListener != null) {
                onHttpResultListener.onHttpResult(o);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to basePath keeps a sibling such as AisDownloadedX from counting as
     * inside AisDownloaded. getCanonicalPath can throw IOException, which reaches HttpTask's outer
     * handler.
     */
    private static boolean isWithinDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Builds from the stored URL_SERVER, so one of the request methods must have run first; while
     * the field is still null, Retrofit's baseUrl rejects the argument.
     */
    public LoginService buildRetrofit() {
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_SERVER)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(LoginService.class);
    }


    /**
     * 请求网络，Callback在主线程
     */
    public void executeRetrofit(Call<ResponseBody> callLogin, OnHttpResultListener onHttpResultListener) {
        // The listener receives either a ResponseBody or the failure string, so it must check the
        // type. The ResponseBody is null for non-2xx responses, and it is passed on unread,
        // leaving the listener to read and close it.
        try {
            callLogin.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    onHttpResultListener.onHttpResult(response.body());

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Any transport failure, including cancellation, delivers this fixed message
                    // instead of the Throwable.
                    onHttpResultListener.onHttpResult("登录失败!");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the three values as individual form fields to LoginServlet; loginPostField below
     * builds the same fields from a map.
     */
    public void loginAsync(String username, String pwd, String loginMethod, OnHttpResultListener onHttpResultListener) {
        LoginService loginService = buildRetrofit();
        Call<ResponseBody> callLogin = loginService.login(username, pwd, loginMethod);
        executeRetrofit(callLogin, onHttpResultListener);

    }

    /**
     * Sends the same credentials in the query string of a GET to LoginServlet.
     */
    public void loginGet(String username, String pwd, String loginMethod, OnHttpResultListener onHttpResultListener) {
        LoginService loginService = buildRetrofit();
        Call<ResponseBody> callLogin = loginService.loginGet(username, pwd, loginMethod);
        executeRetrofit(callLogin, onHttpResultListener);
    }

    public void loginPostField(String username, String pwd, String loginMethod, OnHttpResultListener onHttpResultListener) {
        LoginService loginService = buildRetrofit();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", username);
        paramsMap.put("pwd", pwd);
        paramsMap.put("loginMethod", loginMethod);
        Call<ResponseBody> callLogin = loginService.login(paramsMap);
        executeRetrofit(callLogin, onHttpResultListener);
    }

    /**
     * Map version of loginGet; because a HashMap holds the values, the order of the query
     * parameters is not fixed.
     */
    public void loginGetQueryMap(String username, String pwd, String loginMethod, OnHttpResultListener onHttpResultListener) {
        LoginService loginService = buildRetrofit();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", username);
        paramsMap.put("pwd", pwd);
        paramsMap.put("loginMethod", loginMethod);
        Call<ResponseBody> callLogin = loginService.loginGet(paramsMap);
        executeRetrofit(callLogin, onHttpResultListener);
    }
}
