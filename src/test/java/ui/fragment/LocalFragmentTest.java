/*
 * Exercises the local tab of MainActivity, which lists downloaded scripts from the database.
 * downloaded seeds what a finished download would leave: a Sorter row written through
 * ScriptDetailDBUtil and an AisDownloaded/Sorter folder on external storage, optionally holding a
 * copy of the stub server's zip. Each test then starts MainActivity and checks deleting, closing
 * dialogs, running a script, or refreshing. Results are read from the adapter, the folder, the
 * database, toasts and started services. The static TFloatWinService.mIsRunClicked is set false
 * before clicks that should run a script.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.activity.MainActivity;
import ui.bean.RecordItem;
import ui.db.utils.ScriptDetailDBUtil;

@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The folder the seeded row's script lives in. The delete test expects it removed, and the run
     * test expects output inside it.
     */
    private final File mFolder = new File(Environment.getExternalStorageDirectory(), "AisDownloaded/Sorter");

    /** Sorter as a download leaves it: its row, and its folder with the file unless withFile is false. */
    private void downloaded(boolean withFile) throws Exception {
        // Id "4" and its icon and file URLs point at the stub server, whose store data holds
        // 4.zip, the file copied below.
        ScriptDetailDBUtil.insertScript(mApp, "4", "Sorter", "2024-05-20", "http://127.0.0.1:8765/files/store/icons/4.png",
                "http://127.0.0.1:8765/files/store/files/4.zip");
        mFolder.mkdirs();
        if (withFile) {
            // The copy is named after the title, Sorter.zip, which the run test later expects as
            // the service's scriptFileName extra.
            Files.copy(new File("stubs/server/data/store/files/4.zip").toPath(), new File(mFolder, "Sorter.zip").toPath());
        }
    }

    @Test
    public void deleteRemovesTheRowItsEntryAndItsFolder() throws Exception {
        downloaded(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView local = (ListView) main.findViewById(R.id.lv_local_list);
        assertEquals("Sorter", ((RecordItem) local.getAdapter().getItem(0)).getTitle());

        // getView builds a fresh row view outside the list's layout, so its delete icon can be
        // clicked directly.
        View row = local.getAdapter().getView(0, null, local);
        row.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_certain).performClick();
        assertEquals(0, local.getAdapter().getCount());
        assertFalse(mFolder.exists());
        // moveToFirst returning false means the query by name found no rows left in the database.
        assertFalse(ScriptDetailDBUtil.queryScriptByName(mApp, "Sorter").moveToFirst());
    }

    @Test
    public void twoDeleteDialogsCloseOneAfterTheOther() throws Exception {
        downloaded(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView local = (ListView) main.findViewById(R.id.lv_local_list);
        View delete = local.getAdapter().getView(0, null, local).findViewById(R.id.iv_delete);
        delete.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second click on the same icon opens a second dialog. The newer one is closed first,
        // then the older one. Neither is confirmed, so the row must remain.
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        first.findViewById(R.id.iv_close).performClick();
        assertFalse(first.isShowing());
        assertEquals(1, local.getAdapter().getCount());
    }

    @Test
    public void clickingAScriptUnpacksAndSerializesItInsideItsFolder() throws Exception {
        downloaded(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Reset before clicking so the click is expected to run the script rather than be skipped.
        TFloatWinService.mIsRunClicked = false;
        ((ListView) main.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        // Running unpacks the zip and writes intermediate.tis inside the script's own folder.
        assertTrue(new File(mFolder, "intermediate.tis").isFile());
        assertEquals(main.getString(R.string.local_fragment_rc_extract_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Sorter.zip", shadowOf(mApp).getNextStartedService().getStringExtra("scriptFileName"));
    }

    @Test
    public void refreshReloadsAndAMissingFileToasts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView local = (ListView) main.findViewById(R.id.lv_local_list);
        // Nothing is seeded before setup, so the tab shows its no-data layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_rl).getVisibility());

        downloaded(false);
        // The row seeded after start-up appears only once the refresh text is clicked and the main
        // looper has run.
        main.findViewById(R.id.page_refresh_tv).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals(1, local.getAdapter().getCount());

        TFloatWinService.mIsRunClicked = false;
        local.performItemClick(null, 0, 0);
        // Without Sorter.zip in the folder, the click toasts local_fragment_no_data and starts no
        // service.
        assertEquals(main.getString(R.string.local_fragment_no_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mApp).getNextStartedService());
    }
}
