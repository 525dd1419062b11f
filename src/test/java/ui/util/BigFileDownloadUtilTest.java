/*
 * Downloads files through BigFileDownloadUtil from the local TestServer under Robolectric and
 * checks the result. Each test starts the server and builds the URL from
 * StringNamesUtil.REGIST_SERVER_URL_FRONT. It calls initFileDownloadConfig and the listener
 * registrations before startDownLoadFile. Completion is detected only by polling for the util's
 * completion toast. The first test compares the saved bytes with the server's data file. The
 * second records every download that reaches the waiting status, to show that only the requested
 * file was started.
 */
package ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import api.ContextUtil;

import org.junit.Test;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.TestServer;

import ui.Poll;

@RunWith(RobolectricTestRunner.class)
public class BigFileDownloadUtilTest {

    @Test
    public void aBigFileDownloadsIntoAisAppDownloadLoc() throws Exception {
        TestServer.start();
        String url = StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/updates/com.ais.app.apk";
        BigFileDownloadUtil util = new BigFileDownloadUtil(ContextUtil.getInstance(), url);
        util.initFileDownloadConfig();
        util.registernFileDownloadStatusListener();
        util.registerDataChangeListener();

        util.startDownLoadFile(url);
        // The download runs off the test thread, so the test waits until the latest toast is the
        // completion message rather than checking at once.
        Poll.until(() -> "该文件已经下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // The file is expected under the external storage's AisAppDownloadLoc folder, named after
        // the URL's last path segment.
        File saved = new File(Environment.getExternalStorageDirectory(), "AisAppDownloadLoc/com.ais.app.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/updates/com.ais.app.apk").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aCompletedDownloadStartsNoOtherInstancesFile() throws Exception {
        TestServer.start();
        String other = StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/updates/app.ais.dev.apk";
        // This second instance registers its listener but is never started. If that listener
        // reacted to the other download by starting its own file, "app.ais.dev.apk.temp" would
        // appear in started.
        new BigFileDownloadUtil(ContextUtil.getInstance(), other).registernFileDownloadStatusListener();
        String url = StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/store/files/1.zip";
        BigFileDownloadUtil util = new BigFileDownloadUtil(ContextUtil.getInstance(), url);
        util.initFileDownloadConfig();
        util.registernFileDownloadStatusListener();
        List<String> started = new ArrayList<>();
        // Registered straight on FileDownloader, this listener records the temp file name of each
        // download as it reaches the waiting status, which comes once per run of a download.
        FileDownloader.registerDownloadStatusListener(new OnSimpleFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo info) {
                started.add(new File(info.getTempFileName()).getName());
            }
        });

        util.startDownLoadFile(url);
        Poll.until(() -> "该文件已经下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one entry means that only 1.zip was started.
        assertEquals(Arrays.asList("1.zip.temp"), started);
    }
}
