/*
 * Stand-in for the file-downloader library (org.wlf.filedownloader), which no registry serves:
 * only the members that the app calls.
 */
package org.wlf.filedownloader;

import android.content.Context;

/** How FileDownloader works: where it saves, how many at once, retries and time-out. */
public class FileDownloadConfiguration {

    String mFileDownloadDir;
    int mDownloadTaskSize;
    int mRetryDownloadTimes;
    boolean mDebugMode;
    int mConnectTimeout;

    public static class Builder {
        private final FileDownloadConfiguration mConfiguration = new FileDownloadConfiguration();

        public Builder(Context context) {
        }

        public Builder configFileDownloadDir(String dir) {
            mConfiguration.mFileDownloadDir = dir;
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            mConfiguration.mDownloadTaskSize = size;
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            mConfiguration.mRetryDownloadTimes = times;
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            mConfiguration.mDebugMode = debugMode;
            return this;
        }

        public Builder configConnectTimeout(int timeoutMillis) {
            mConfiguration.mConnectTimeout = timeoutMillis;
            return this;
        }

        public FileDownloadConfiguration build() {
            return mConfiguration;
        }
    }
}
