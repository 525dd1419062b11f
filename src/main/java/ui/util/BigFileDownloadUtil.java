/*
 * Downloads large files from a URL into the "AisAppDownloadLoc" folder on external storage, using
 * the FileDownloader library with a plain HttpURLConnection fallback. initFileDownloadConfig sets
 * up and initializes the library, the two register methods attach global listeners, and
 * startDownLoadFile starts a download and asks the library whether it already knows the URL. When
 * the library reports the URL as existing or completed, the code looks for a file named after the
 * URL's last path segment. It then either restarts the library task or re-fetches the file on a
 * new thread. The static volatile flag mIsStillDownloadIt is shared by every instance and by all
 * these callbacks, and decides whether a completion triggers that check.
 */
package ui.util;

import android.content.Context;
import android.os.Environment;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import api.ContextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import ui.activity.MainActivity;

/**
 * Each instance is bound to one URL, which the completion listener compares incoming events
 * against and from which file names are cut.
 */
public class BigFileDownloadUtil {

    private String mUrl;
    private Context mContext;
    /**
     * Static, so all instances read and write the same flag; volatile because library callbacks
     * and worker threads write it. True arms the completion check; it is cleared once the file is
     * found on disk or rewritten by the fallback.
     */
    private static volatile boolean mIsStillDownloadIt = true;
    private OnFileDownloadStatusListener mOnFileDownloadStatusListener;
    private OnDownloadFileChangeListener mOnDownloadFileChangeListener;

    public BigFileDownloadUtil(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * 初始化 FileDownloader 框架
     */
    public void initFileDownloadConfig() {
        // 自定义配置
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(mContext);

        // 配置下载文件保存到的文件夹
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc");

        // 配置同时下载任务数量
        builder.configDownloadTaskSize(5);

        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);

        // 开启调试模式，方便查看日志等调试相关
        builder.configDebugMode(true);

        //配置连接网络超时时间，单位：毫秒
        builder.configConnectTimeout(25000);//25秒

        // 使用配置文件初始化FileDownloader
        FileDownloadConfiguration configuration = builder.build();
        // The folder set above must match the "AisAppDownloadLoc" paths rebuilt in the callbacks
        // below, because the existence checks only look there.
        FileDownloader.init(configuration);

    }

    /**
     * The listener is registered globally, so completion events for any URL reach it, which is why
     * onFileDownloadStatusCompleted compares against mUrl.
     */
    public void registernFileDownloadStatusListener(){
        mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {
            // Re-arms the flag so that the completion following a retry is still handled.
            @Override
            public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
                // 正在重试下载
                // downloadFileInfo 下载文件的基本信息
                // retryTimes 重试次数
                mIsStillDownloadIt = true;
            }

            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                // 等待下载
            }
            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
                // 准备中
            }
            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
                // 已准备好，将要开始下载
            }
            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                // 正在下载，实时汇报下载进度
                // downloadFileInfo 下载文件的基本信息
                // downloadSpeed    下载速度
                // remainingTime    预估剩余时间，单位为s（秒）
                Log.d("cq","-----正在下载--------"+"  speed "+downloadSpeed+" remainTime : "+remainingTime+"s");
                // Every progress report re-arms the flag, undoing a clear made by an earlier
                // completion or fallback.
                mIsStillDownloadIt = true;

            }
            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                // 下载已暂停
            }
            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                // 下载已完成
                Log.d("cq","-----下载完成--------");
                // Acts only while the flag is set and the finished URL equals mUrl; mUrl must be
                // non-null or equals throws.
                if(mIsStillDownloadIt&&mUrl.equals(downloadFileInfo.getUrl())){
                    String[] downDirs=mUrl.split("/");
                    final String netPackName=downDirs[downDirs.length-1];
                    final String outFileDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc";
                    final String  childFileDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc"+File.separator+netPackName;
                    File rootChildFile=new File(childFileDir);
                    File rootOutFile=new File(outFileDir);
                    boolean idDownload=true;
                    // No file or folder at that path, so a fresh library task downloads into the
                    // folder under that name.
                    if(!rootChildFile.exists()){
                        FileDownloader.createAndStart(mUrl,outFileDir,netPackName);
                    }else{//如果文件存在
                        // listFiles returns null if the folder is missing or unreadable. Since the
                        // child path exists here, the scan matches unless that path is a
                        // directory, so idDownload stays true only in that case or when listing
                        // fails.
                        File[] files=rootOutFile.listFiles();
                        if(files!=null&&files.length>0){
                            for(File file:files){
                                if(file.isDirectory()){//判断是否为文件夹
                                }else{//判断是否为文件
                                    String fileName=file.getName();
                                    if(fileName.equals(netPackName)){
                                        idDownload=false;
                                        ToastUtil.showToast(ContextUtil.getInstance(),"该文件已经下载完成！");
                                        // Clearing the flag makes later completions for this URL
                                        // skip the whole check.
                                        mIsStillDownloadIt=false;
                                    }
                                }
                            }
                        }
                        if(idDownload){
                            // The HTTP fallback runs on its own thread so the callback does not
                            // block on network I/O.
                            new Thread(new Runnable() {
                                String thisDir=outFileDir;
                                @Override
                                public void run() {
                                    downloadTheDeletedFile(mUrl,netPackName,thisDir);
                                }
                            }).start();
                        }else{
                            // The file is already present, so the existing library task for mUrl
                            // is started again rather than rewritten by hand.
                            FileDownloader.start(mUrl);
                        }
                    }
                }
            }
            // Only reads the failure type, cause and message; no state changes and the flag keeps
            // its value.
            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                // 下载失败了
                // url 下载失败的下载地址
                // downloadFileInfo 下载文件的基本信息
                // failReason 下载失败的原因
                String type = failReason.getType();
                String urlStr = failReason.getUrl();
                if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                    // url不合法

                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                    // 存储空间已满

                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                    // 网络被拒绝

                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                    // 网络超时
                }

                // 查看异常信息
                Throwable ex = failReason.getCause();
                String msg = failReason.getMessage();
            }
        };
        // 注册全局的下载状态监听器，监听下载状态
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
    }

    /**
     * Only the deletion callback does anything: it logs the temporary file name of the removed
     * download.
     */
    public void registerDataChangeListener(){
        // 注册下载文件变化监听器，监听下载文件数据的变化
        mOnDownloadFileChangeListener =new OnDownloadFileChangeListener() {
            @Override
            public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
                //下载的文件创建了
            }

            @Override
            public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
                //下载的文件的信息更新了
            }

            @Override
            public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
                //下载的文件被删除了
                String deltPath=downloadFileInfo.getTempFileName();
                Log.d("cq","一个下载文件被删除 "+deltPath);
            }
        };
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
    }

    /**
     * Streams the URL body into saveItemDir/fileName in 1 KB chunks, overwriting any file there.
     * It must run off the main thread, and it clears the flag only after a full write. Any
     * exception is printed and swallowed, leaving the flag as it was.
     */
    private void downloadTheDeletedFile(String url,String fileName,String saveItemDir) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try{
            URL netFileUrl = new URL(url);
            // 打开连接并返回 HttpURLConnection 仅仅获取连接
            conn =(HttpURLConnection) netFileUrl.openConnection();
            // 3-second connect timeout, independent of the 25-second timeout given to the library.
            conn.setConnectTimeout(3*1000);// 设置超时时间
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            //获取输入流  上面的操作只是获取连接
            inputStream = conn.getInputStream();

            //文件保存位置
            File itemFile=new File(saveItemDir);
            if(!itemFile.exists()){
                // mkdir creates only the last path level, so this relies on external storage's
                // root already existing.
                itemFile.mkdir();
            }
            File file= new File(itemFile+File.separator+fileName);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {//边读边写
                fos.write(buffer, 0, len);
            }
            fos.flush();

            // Reached only after every byte is written and flushed, so a partial fetch leaves the
            // flag set.
            mIsStillDownloadIt=false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disconnect sits outside the inner try so it runs even when closing a stream throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 从输入流中获取字节数组
     *
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Starts the library task on a new thread and at the same time asks the library to detect the
     * URL, so the start and the detect callbacks race with no fixed order. appName is the last
     * path segment, cut the same way as in the completion handler.
     */
    public void startDownLoadFile(final String downLoadUri){
        String[] pathDirs=downLoadUri.split("/");
        final String appName=pathDirs[pathDirs.length-1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloader.start(downLoadUri);
            }
        }).start();

        // Three outcomes: a new file is created in the library's proposed folder and name; an
        // existing one goes through the same folder check as the completion handler; a failure
        // re-arms the flag and shows a toast.
        FileDownloader.detect(downLoadUri, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(final String url, String fileName, final String saveDir, long fileSize) {
                // 探测到了一个新的url下载文件
                // url 下载连接;
                // fileName 文件名;
                // saveDir 下载到保存的文件夹路径;
                // fileSize 文件大小;
                String  childFileDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc"+File.separator+appName;
                FileDownloader.createAndStart(url, saveDir, fileName);
            }
            @Override
            public void onDetectUrlFileExist(String url) {
                // 探测到url的下载文件已经存在
                // url 下载连接;
                mIsStillDownloadIt=true;
                // These paths use the fixed folder and appName, not the saveDir passed to
                // onDetectNewDownloadFile.
                final String outFileDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc";
                final String  childFileDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"AisAppDownloadLoc"+File.separator+appName;

                File rootChildFile=new File(childFileDir);
                File rootOutFile=new File(outFileDir);
                boolean idDownload=true;
                // Nothing at the child path, so a new library task is created there under appName.
                if(!rootChildFile.exists()){
                    //  如果文件不存在，则新建下载任务
                    FileDownloader.createAndStart(url,outFileDir,appName);
                }else{//如果文件夹存在了
                    Log.d("cq",childFileDir+"  "+"文件夹已经存在");
                        // As in the completion handler, a match is found unless the child path is
                        // a directory or listing returns null.
                        File[] files=rootOutFile.listFiles();

                        if(files!=null&&files.length>0) {
                            for (File file : files) {
                                if (file.isDirectory()) {//判断是否为文件夹
                                } else {//判断是否为文件
                                    String fileName = file.getName();
                                    if (fileName.equals(appName)) {
                                        idDownload=false;
                                        ToastUtil.showToast(ContextUtil.getInstance(), "该文件已经存在！");
                                        // Clearing the flag stops the completion listener from
                                        // repeating this check for the file just reported.
                                        mIsStillDownloadIt=false;
                                    }

                                }
                            }
                        }

                        if(idDownload){
                            new Thread(new Runnable() {
                                // The URL and folder are copied into fields of the runnable so the
                                // worker thread reads them after this callback returns.
                                String thisUrl=url;
                                String thisDir=outFileDir;
                                @Override
                                public void run() {
                                  downloadTheDeletedFile(thisUrl,appName,thisDir);
                                }
                            }).start();
                        }else{
                            FileDownloader.start(url);
                        }
                }
            }
            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                // Re-arms the flag before telling the user, via the activity held in
                // MainActivity.mActivityThis, that detection failed.
                mIsStillDownloadIt=true;
                // 探测url下载文件失败了
                // url 下载地址;
                // failReason 失败原因;
                ToastUtil.showToast(MainActivity.mActivityThis,"探测一个网络文件失败了,下载不成功！");
            }
        });
    }

}
