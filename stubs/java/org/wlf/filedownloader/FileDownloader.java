/*
 * Stand-in for the file-downloader library (org.wlf.filedownloader), which no registry serves:
 * only the members that the app calls.
 */
package org.wlf.filedownloader;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/** Downloads files. [updates] completes it. */
public class FileDownloader {

    public static void init(FileDownloadConfiguration configuration) {
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
    }

    public static void detect(String url, OnDetectBigUrlFileListener listener) {
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
    }

    public static void start(String url) {
    }
}
