/*
 * Stand-in for the file-downloader library (org.wlf.filedownloader), which no registry serves:
 * only the members that the app calls.
 */
package org.wlf.filedownloader.listener;

/** Hears what detecting a URL's file found. */
public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    /** Why detecting failed. */
    class DetectBigUrlFileFailReason extends Exception {
        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
