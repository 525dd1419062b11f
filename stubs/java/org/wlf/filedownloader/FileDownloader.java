/*
 * Stand-in for the file-downloader library (org.wlf.filedownloader), which no registry serves:
 * only the members that the app calls. It downloads for real with HttpURLConnection, keeps its
 * downloads in memory, and reports to the registered listeners on the main thread.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Downloads files: detect a URL's file, create a download and start it, hear how it goes. */
public class FileDownloader {

    private static final String TAG = "FileDownloader";

    private static FileDownloadConfiguration sConfiguration;
    private static ExecutorService sExecutor;
    private static final Map<String, DownloadFileInfo> sDownloads = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> sStatusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> sChangeListeners = new CopyOnWriteArrayList<>();

    public static synchronized void init(FileDownloadConfiguration configuration) {
        sConfiguration = configuration;
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(Math.max(1, configuration.mDownloadTaskSize));
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sStatusListeners.add(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        sChangeListeners.add(listener);
    }

    /** Asks the server for the file's size; a URL already created is reported as existing. */
    public static void detect(String url, OnDetectBigUrlFileListener listener) {
        sExecutor.execute(() -> {
            if (sDownloads.containsKey(url)) {
                post(() -> listener.onDetectUrlFileExist(url));
                return;
            }
            try {
                HttpURLConnection conn = open(url);
                long size = conn.getContentLengthLong();
                conn.disconnect();
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                post(() -> listener.onDetectNewDownloadFile(url, fileName, sConfiguration.mFileDownloadDir, size));
            } catch (IOException e) {
                post(() -> listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason(e.getMessage(), e)));
            }
        });
    }

    /** Creates a download of url into saveDir/fileName and starts it; one still running is left alone. */
    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo old = sDownloads.get(url);
        if (old != null && old.mRunning) {
            return;
        }
        DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        sDownloads.put(url, info);
        post(() -> sChangeListeners.forEach(l -> l.onDownloadFileCreated(info)));
        run(info);
    }

    /** Starts a created download again (one whose file is in place completes at once); a URL never created fails. */
    public static void start(String url) {
        DownloadFileInfo info = sDownloads.get(url);
        if (info == null) {
            FileDownloadStatusFailReason reason = new FileDownloadStatusFailReason(url,
                    "no download was created for this url", FileDownloadStatusFailReason.TYPE_UNKNOWN, null);
            post(() -> sStatusListeners.forEach(l -> l.onFileDownloadStatusFailed(url, null, reason)));
        } else if (new File(info.mFileDir, info.mFileName).isFile() && !info.mRunning) {
            status(info, "completed", l -> l.onFileDownloadStatusCompleted(info));
        } else if (!info.mRunning) {
            run(info);
        }
    }

    private static void run(DownloadFileInfo info) {
        info.mRunning = true;
        status(info, "waiting", l -> l.onFileDownloadStatusWaiting(info));
        sExecutor.execute(() -> {
            for (int tries = 1; ; tries++) {
                try {
                    download(info);
                    info.mRunning = false;
                    change(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                    status(info, "completed", l -> l.onFileDownloadStatusCompleted(info));
                    return;
                } catch (IOException e) {
                    String type = e instanceof MalformedURLException ? FileDownloadStatusFailReason.TYPE_URL_ILLEGAL
                            : e instanceof SocketTimeoutException ? FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                            : e instanceof ConnectException ? FileDownloadStatusFailReason.TYPE_NETWORK_DENIED
                            : FileDownloadStatusFailReason.TYPE_UNKNOWN;
                    if (tries <= sConfiguration.mRetryDownloadTimes && !FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                        int retry = tries;
                        status(info, "retrying", l -> l.onFileDownloadStatusRetrying(info, retry));
                        continue;
                    }
                    info.mRunning = false;
                    FileDownloadStatusFailReason reason = new FileDownloadStatusFailReason(info.mUrl, e.getMessage(), type, e);
                    status(info, "failed", l -> l.onFileDownloadStatusFailed(info.mUrl, info, reason));
                    return;
                }
            }
        });
    }

    /** Writes the body into the temp file, reporting size and speed, then renames it to the file's name. */
    private static void download(DownloadFileInfo info) throws IOException {
        status(info, "preparing", l -> l.onFileDownloadStatusPreparing(info));
        HttpURLConnection conn = open(info.mUrl);
        info.mFileSize = conn.getContentLengthLong();
        // Each attempt starts at byte zero and overwrites the temp file. This is unlike the
        // library, which can resume a partly downloaded file where it stopped.
        info.mDownloadedSize = 0;
        status(info, "prepared", l -> l.onFileDownloadStatusPrepared(info));
        File temp = new File(info.getTempFileName());
        temp.getParentFile().mkdirs();
        long startTime = System.currentTimeMillis();
        long lastReport = 0;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                info.mDownloadedSize += len;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 || info.mDownloadedSize == info.mFileSize) {
                    lastReport = now;
                    float speed = info.mDownloadedSize / 1024f / Math.max(0.001f, (now - startTime) / 1000f);
                    long remaining = info.mFileSize < 0 ? -1 : (long) ((info.mFileSize - info.mDownloadedSize) / 1024f / speed);
                    status(info, "downloading", l -> l.onFileDownloadStatusDownloading(info, speed, remaining));
                    change(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
                }
            }
        } finally {
            conn.disconnect();
        }
        File target = new File(info.mFileDir, info.mFileName);
        if (!temp.renameTo(target)) {
            throw new IOException("can't rename " + temp + " to " + target);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(sConfiguration.mConnectTimeout);
        conn.setReadTimeout(sConfiguration.mConnectTimeout);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    /** Tells every status listener, on the main thread. */
    private static void status(DownloadFileInfo info, String status, Consumer<OnFileDownloadStatusListener> call) {
        if (sConfiguration.mDebugMode) {
            Log.d(TAG, status + " " + info.mUrl + " " + info.mDownloadedSize + "/" + info.mFileSize);
        }
        post(() -> sStatusListeners.forEach(call));
    }

    private static void change(DownloadFileInfo info, OnDownloadFileChangeListener.Type type) {
        post(() -> sChangeListeners.forEach(l -> l.onDownloadFileUpdated(info, type)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
