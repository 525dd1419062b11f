/*
 * Tests DetailActivity against the stub server. openDetail() launches it for a script id and title
 * with a fixed date and an icon URL built from the id. The detail text and the download button's
 * state come from the server on a background thread, so each step waits with Poll.until. One test
 * follows id 3 through the download, its row on MainActivity's local tab and the start of the
 * float-window service; the other checks that the unknown id 99 gets neither a detail nor a
 * download.
 */
package ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pcservice.login.SimpleRetrofitLogin;
import stubserver.TestServer;
import ui.Poll;
import ui.bean.RecordItem;
import ui.db.utils.ScriptDetailDBUtil;
import ui.util.StringNamesUtil;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private static DetailActivity openDetail(long id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("date", "2024-04-14")
                .putExtra("imgUrl", StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/store/icons/" + id + ".png");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void downloadLandsInItsFolderShowsOnTheLocalTabAndRuns() throws Exception {
        DetailActivity detail = openDetail(3, "Fisher");
        // The download button turns enabled only once the detail has loaded, so waiting for it
        // also waits for the detail text checked next.
        Poll.until(() -> detail.findViewById(R.id.btn_download).isEnabled());
        assertEquals("Casts and reels in when the float moves.",
                ((TextView) detail.findViewById(R.id.tv_detail)).getText().toString());
        detail.findViewById(R.id.btn_download).performClick();
        Poll.until(() -> detail.getString(R.string.detail_download_success).equals(ShadowToast.getTextOfLatestToast()));
        File folder = new File(Environment.getExternalStorageDirectory(), "AisDownloaded/Fisher");
        // The saved Fisher.zip must match, byte for byte, the server's file for id 3.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/store/files/3.zip").toPath()),
                Files.readAllBytes(new File(folder, "Fisher.zip").toPath()));
        ProgressBar bar = (ProgressBar) detail.findViewById(R.id.pb_download);
        // A finished download leaves the bar full and at a nonzero maximum.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() == bar.getMax());

        // A new MainActivity reads the local list afresh, so its single row shows the record saved
        // by the download, including the script's download URL.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView local = (ListView) main.findViewById(R.id.lv_local_list);
        assertEquals(1, local.getAdapter().getCount());
        RecordItem item = (RecordItem) local.getAdapter().getItem(0);
        assertEquals("3 Fisher 2024-04-14 " + StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/store/files/3.zip",
                item.getId() + " " + item.getTitle() + " " + item.getDate() + " " + item.mScriptUrl);

        TFloatWinService.mIsRunClicked = false;
        local.performItemClick(null, 0, 0);
        // Tapping the row unpacks the zip, so the .t and .html files appear beside it.
        assertTrue(new File(folder, "Fisher.t").isFile() && new File(folder, "Fisher.html").isFile());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TFloatWinService.class.getName(), service.getComponent().getClassName());
        assertEquals("Fisher", service.getStringExtra("scriptName"));
        assertEquals("Fisher.zip", service.getStringExtra("scriptFileName"));
        // The default of -1 makes the check fail if the extra is missing and not just zero.
        assertEquals(0, service.getIntExtra("float_win_type", -1));
    }

    @Test
    public void unknownScriptHasNoDetailAndItsDownloadFails() throws Exception {
        DetailActivity detail = openDetail(99, "Nothing");
        Poll.until(() -> detail.getString(R.string.detail_load_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.btn_download).isEnabled());

        Object[] result = {null};
        // The download servlet is called directly with a no-op progress listener; for an unknown
        // id its answer is the code 001.
        new SimpleRetrofitLogin().sendDownloadNumServlet(r -> result[0] = r, StringNamesUtil.REGIST_SERVER_URL_FRONT,
                StringNamesUtil.DOWN_SCRIPT_SERVLET_END, "99", "Nothing", "Nothing.zip", (no, len, middle) -> { });
        Poll.until(() -> result[0] != null);
        assertEquals("001", result[0]);
        // A failed download leaves no script row in the database under that name.
        assertFalse(ScriptDetailDBUtil.queryScriptByName(detail, "Nothing").moveToFirst());
    }
}
