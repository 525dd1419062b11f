/*
 * Downloads an APK with OkHttp from mUrl into the external "AisAppDownloadLoc" folder, posts
 * progress to a Handler supplied by the caller, then launches the system installer. downloadApk,
 * called directly or from the confirmation dialog, starts a thread that enqueues the request. A
 * network interceptor wraps the body in ProgressResponseBody so a ProgressListener posts MAX,
 * UPDATE and FINISH messages, while onResponse copies the stream to disk and posts its own byte
 * counts. The static volatile mIsStillDownload lets other code stop the copy loop, and
 * AlertFloatWindow.mIsLoadNewApp is raised while loading and lowered after install or on error.
 */
package ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import api.ContextUtil;

import com.ais.jg.clx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ui.util.network_util.ProgressResponseBody;

/**
 * 检查新版本工具类
 */
public class CheckNewVersionUtils {
    private static final String TAG = "cq";

    /**
     * Message codes understood by the instance handler at the end of the class, not by the
     * caller's progress handler.
     */
    public static final int SHOW_UPDATE_DIALOG = 0;//展示更新弹窗
    public static final int SHOW_ERROR = 1;// 网络请求错误

    //全局可以用
    private Activity mActivity;
    private String mUrl;
    private Thread mDownloadThread;//子线程下载apk
    /**
     * Passed to startActivityForResult when the installer is launched.
     */
    private final int REQUEST_INSTALL_CODE = 1;

    private String deviceName=Build.MODEL;
    /**
     * Read once per instance through reflection when the object is built, and used only to fill
     * VersionDatas.
     */
    private String serialNumber=getSerialNumber();

    /**
     * Static, so each constructor replaces it: progress and errors from every download, including
     * the static downloadFile, go to the handler of the most recently built instance.
     */
    private static Handler mDownloadProgressHandler;

    /**
     * Shared base client; downloadFile derives a new client from it, so these timeouts carry over
     * to every download.
     */
    private static OkHttpClient okHttpClient
        = new OkHttpClient.Builder().connectTimeout(25000, TimeUnit.MILLISECONDS)//连接超时多长时间
            .readTimeout(20000,TimeUnit.MILLISECONDS).writeTimeout(20000,TimeUnit.MILLISECONDS).build();


    /**
     * 进度回调接口
     */
    public interface ProgressListener {
        /**
         * 回调进度信息
         *
         * @param currentBytes  已经上传或下载字节数
         * @param contentLength 总字节数
         * @param done          是否传输完成标志
         */
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    /**
     * OkHttp reports -1 when the server sends no length, and that value is then posted as the
     * maximum.
     */
    private long mContentLength;
    /**
     * Shared by all instances. onResponse sets it true before reading, so clearing it only stops a
     * download whose copy loop has already begun.
     */
    public static volatile boolean mIsStillDownload;//  当 mIsStillDownload = false 的时候取消下载文件
    public CheckNewVersionUtils(Activity context, String url, Handler downloadProgressHandler) {

        mActivity = context;
        mUrl = url;
        mDownloadProgressHandler=downloadProgressHandler;//更新下载进度
    }

    /**
     * 展示更新弹窗
     */
    private void showUpdateDialog() {
        // Not cancelable, so the user must choose a button; the negative one just closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setCancelable(false);
        dialog.setTitle("版本更新提示");
        dialog.setMessage("檢查到有最新版本,是否更新?");
        dialog.setNegativeButton("暫不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        dialog.show();
    }

    /**
     * 支持进度回调的下载文件方法
     *
     * @param url
     * @param listener
     * @param callback
     */
    public static void downloadFile(String url, final ProgressListener listener,
                                    okhttp3.Callback callback) {
        // Each call builds its own client, so the interceptor wraps only this request's response
        // body, and the listener sees bytes as the body is consumed.
        OkHttpClient client = okHttpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                //包装响应体并返回
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), listener))
                        .build();
            }
        }).build();
        Request request=null;
        try{
            // Request.Builder.url throws on a null or malformed URL; request then stays null and
            // the error branch below runs instead of enqueuing.
            request = new Request.Builder()
                    .url(url)//请求的url
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(request!=null){
            // OkHttp runs the callback on its own worker thread, so onFailure and onResponse never
            // run on the thread that called this method.
            client.newCall(request).enqueue(callback);
        }else{
            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();
        }
    }

    /**
     * The thread only enqueues the call and ends at once; the transfer itself happens on OkHttp's
     * thread.
     */
    public void downloadApk() {
        mDownloadThread=new Thread(new DownloadApk());
        mDownloadThread.start();
    }

    /**
     * Bundles a fixed command string with the device serial and model captured when the outer
     * object was built.
     */
    private class VersionDatas{
        String COMMAND="GET_APP_VERSION";
        String DEVICE_SN=serialNumber;
        String DEVICE_NAME=deviceName;

    }

    /**
     * The streams are fields so the finally block in onResponse can close whichever of them were
     * opened.
     */
    private class DownloadApk implements Runnable {
        FileOutputStream fos;
        InputStream is;

        public DownloadApk() {
        }

        @Override
        public void run() {
            downloadFile(mUrl, new ProgressListener() {
                @Override
                public void onProgress(long currentBytes, long contentLength, boolean done) {
                    // For a 1000-byte body: a report with 0 bytes read posts MAX with 1000, later
                    // partial reads post UPDATE with the running count, and the final report posts
                    // FINISH with 1000.
                    if(!done){
                        if(currentBytes<=0){
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.MAX_PROGRESSBAR,new Long(contentLength)).sendToTarget();
                        }else{
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.UPDATE_PROGRESSBAR,currentBytes).sendToTarget();
                        }
                    }else{
                        mDownloadProgressHandler.obtainMessage(AlertFloatWindow.FINISH_PROGRESSBAR,new Long(contentLength)).sendToTarget();
                    }

                }
            }, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Both flags are raised before any read so that other code sees the load as
                    // active.
                    if (response != null) {

                        try {
                            mIsStillDownload=true;
                            AlertFloatWindow.mIsLoadNewApp=true;
                            is = response.body().byteStream();
                            // The body stream is taken before the status check; a non-2xx code
                            // throws an IOException, which ends in NET_WORK_ERR plus an
                            // "ERROR:10003" toast.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }

                            //服务器中的文件字节大小
                            mContentLength = response.body().contentLength();

                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.MAX_PROGRESSBAR,new Long(mContentLength)).sendToTarget();

                            String filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"AisAppDownloadLoc";
                            File outDownFile=new File(filePath);
                            // mkdirs creates every missing level of the path, unlike the single
                            // mkdir used in BigFileDownloadUtil.
                            if(!outDownFile.exists()){
                                outDownFile.mkdirs();
                            }

                            // 取下载地址的最后一段作为文件名
                            String fileDirs[]=mUrl.split("/");
                            // Same last-segment rule as BigFileDownloadUtil, so an existing file
                            // with that name is overwritten.
                            final String netPackName=fileDirs[fileDirs.length-1];

                            File apkFile = new File(filePath,netPackName);
                            fos = new FileOutputStream(apkFile);
                            byte[] bys = new byte[8 * 1024];
                            int len;
                            int progress = 0;

                            // The flag is tested after each read, so on cancellation one chunk of
                            // up to 8 KB is read but not written.
                            while ((len = is.read(bys))!=-1&&mIsStillDownload) {
                                if(mIsStillDownload){
                                    try {
                                        // The 1 ms pause per chunk adds up: a 20 MB file is about
                                        // 2560 chunks of 8 KB, so at least about 2.5 seconds.
                                        Thread.sleep(1);
                                        fos.write(bys, 0, len);
                                        fos.flush();
                                        progress += len;
                                        // Posted as a boxed Integer, while the progress listener
                                        // posts UPDATE_PROGRESSBAR with a Long, so the receiving
                                        // handler gets both types; the int counter wraps past
                                        // Integer.MAX_VALUE bytes.
                                        mDownloadProgressHandler.obtainMessage(AlertFloatWindow.UPDATE_PROGRESSBAR,progress).sendToTarget();
                                    }catch (InterruptedException e) {
                                        // An interrupted sleep reports "ERROR:10002" through the
                                        // instance handler, skips writing that chunk, and the loop
                                        // goes on.
                                        Message msg = Message.obtain();
                                        msg.what = SHOW_ERROR;
                                        msg.obj = "ERROR:10002";
                                        handler.sendMessage(msg);
                                    }
                                }else{
                                    mDownloadThread=null;
                                }
                            }

                            // Install runs only if the loop was not cancelled.
                            if(mIsStillDownload){
                                installApk(apkFile);
                                AlertFloatWindow.mIsLoadNewApp=false;
                            }

                        }catch (IOError e){
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();
                            AlertFloatWindow.mIsLoadNewApp=false;
                            return;
                        }
                        catch (InterruptedIOException e){
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();
                            AlertFloatWindow.mIsLoadNewApp=false;
                            return;
                        }catch(IOException e){
                            // Other I/O failures, including the HTTP status error above, post
                            // NET_WORK_ERR and also show an "ERROR:10003" toast.
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();
                            Message msg = Message.obtain();
                            msg.what = SHOW_ERROR;
                            msg.obj = "ERROR:10003";
                            handler.sendMessage(msg);
                            AlertFloatWindow.mIsLoadNewApp=false;
                            return;
                        }

                        catch (Exception e) {
                            mDownloadProgressHandler.obtainMessage(AlertFloatWindow.NET_WORK_ERR,null).sendToTarget();
                            Message msg = Message.obtain();
                            msg.what = SHOW_ERROR;
                            msg.obj = "ERROR:10003";
                            handler.sendMessage(msg);
                            AlertFloatWindow.mIsLoadNewApp=false;
                            return;
                        } finally {
                            // The streams are nulled after closing, so a second pass through this
                            // block has nothing left to close.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                is = null;
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                fos = null;
                            }

                        }

                        // Reached only when no catch returned, including after a cancelled loop,
                        // so FINISH can follow a partial file.
                        mDownloadProgressHandler.obtainMessage(AlertFloatWindow.FINISH_PROGRESSBAR,new Long(mContentLength)).sendToTarget();

                    }
                }
            });
        }
    }

    /**
     * 安装apk文件
     *
     * @param apkFile
     */
    private void installApk(File apkFile) {
        // Opens the APK through a file Uri with the package-archive MIME type; NEW_TASK lets the
        // installer start as its own task.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        mActivity.startActivityForResult(intent, REQUEST_INSTALL_CODE);
    }

    /**
     * Calls the hidden static SystemProperties.get through reflection, so the receiver passed to
     * invoke is ignored; any failure leaves the result null.
     */
    private String getSerialNumber() {
        String serialNumber = null;

        try {
            Class<?> c =Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class);
            serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNumber;
    }
    public interface OnNotifyProgressChanged{
        void initNotification();//初始化通知
        void changeProgress(int currentBytes, int contentLength , boolean done);//改变进度
    }

    /**
     * Built with the no-argument Handler constructor, which binds to the constructing thread's
     * Looper, so instances must be created on a Looper thread such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    showUpdateDialog();
                    break;
                case SHOW_ERROR:
                    // Shows the localized timeout message followed by the error code carried in
                    // msg.obj, for example "ERROR:10003".
                    Toast.makeText(mActivity,ContextUtil.getInstance().getString(R.string.download_net_timeout_err)+" "+msg.obj, Toast.LENGTH_LONG).show();
                    /*显示网络错误的 Toast */
                    break;
                default:
                    break;
            }
        }
    };
}
