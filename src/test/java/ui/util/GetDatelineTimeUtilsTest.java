/*
 * Runs GetDatelineTimeUtils' network request against TestServer with a fixed ANDROID_ID. It reads
 * the decrypted reply back from the "cq" log and expects code "006".
 */
package ui.util;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import api.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.TestServer;

import ui.Poll;

@RunWith(RobolectricTestRunner.class)
public class GetDatelineTimeUtilsTest {

    /**
     * Gives the text after "strDecript: " in the first matching "cq" log line, or null while no
     * such line exists, which is what Poll waits on.
     */
    private static String decrypted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cq")) {
            if (item.msg.startsWith("strDecript: ")) {
                return item.msg.substring("strDecript: ".length());
            }
        }
        return null;
    }

    @Test
    public void theLicenceCallIsRefused() throws Exception {
        TestServer.start();
        Settings.Secure.putString(ContextUtil.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        new GetDatelineTimeUtils().finishNetWorkRequest();
        Poll.until(() -> decrypted() != null);
        assertEquals("{\"code\":\"006\"}", decrypted());
    }
}
