/*
 * Stand-in for the file-downloader library (org.wlf.filedownloader), which no registry serves:
 * only the members that the app calls.
 */
package org.wlf.filedownloader;

import java.io.File;

/** One download: where from, where to, and how far it is. */
public class DownloadFileInfo {

    final String mUrl;
    final String mFileDir;
    final String mFileName;
    volatile long mFileSize = -1;
    volatile long mDownloadedSize;
    volatile boolean mRunning;

    public DownloadFileInfo(String url, String fileDir, String fileName) {
        mUrl = url;
        mFileDir = fileDir;
        mFileName = fileName;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The file the download writes into until it completes. */
    public String getTempFileName() {
        return mFileDir + File.separator + mFileName + ".temp";
    }
}
