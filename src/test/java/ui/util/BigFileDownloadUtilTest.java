package ui.util;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;

import api.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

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
        Poll.until(() -> "该文件已经下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "AisAppDownloadLoc/com.ais.app.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/updates/com.ais.app.apk").toPath()),
                Files.readAllBytes(saved.toPath()));
    }
}
