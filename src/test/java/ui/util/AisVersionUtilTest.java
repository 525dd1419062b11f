/*
 * Tests AisVersionUtil's version checks and AlertFloatWindow's update windows against the
 * in-process server. setUp starts the server, builds a TFloatWinService for wInstance and resets
 * the window and update statics, so one test's window or flags do not carry into the next. Update
 * tests open an offer, either through a check or directly, and press its confirm button. They then
 * use installed to poll until the download has finished and an install activity was started for
 * result, comparing the saved file with the stub's copy. Other tests cover replies that offer
 * nothing, a missing update file, a forced offer from the service and the tap rc check.
 */
package ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ContextUtil;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.TestServer;
import ui.Poll;
import ui.activity.MainActivity;
import ui.fragment.MeTab;

@RunWith(RobolectricTestRunner.class)
public class AisVersionUtilTest {

    /**
     * The toast text the tests expect whenever a check finds nothing newer.
     */
    private static final String LATEST = "This is the latest version";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TFloatWinService.wInstance = Robolectric.setupService(TFloatWinService.class);
        AlertFloatWindow.mCertainCloseFloatWnd = null;
        AlertFloatWindow.mUpdateWindowOpen = false;
        AlertFloatWindow.mIsLoadNewApp = false;
        AisVersionUtil.mIsForceUpdate = false;
    }

    private static File downloaded(String name) {
        // Updates are saved under AisAppDownloadLoc on external storage, named after the file
        // requested.
        return new File(Environment.getExternalStorageDirectory(), "AisAppDownloadLoc/" + name);
    }

    /** Waits for the download to land and Android to be asked to install it. */
    private static void installed(MainActivity activity, String name) throws Exception {
        // Waits for both an install activity started for result and the update window being
        // closed.
        Poll.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null && !AlertFloatWindow.mUpdateWindowOpen);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloaded(name).getAbsolutePath(), install.getData().getPath());
        // The saved file matching the stub's length shows the whole file was written.
        assertEquals(new File("stubs/server/data/updates/" + name).length(), downloaded(name).length());
    }

    @Test
    public void theStartCheckToastsTheLatestVersionWhenTheScriptIsNew() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        Poll.until(() -> LATEST.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AisVersionUtil.mExistLattestVersionOrNot);
        assertNull(AlertFloatWindow.mCertainCloseFloatWnd);
    }

    @Test
    public void anUpdateOfferOpensItsWindowAndDownloadsWithTheProgressReachingTheLength() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Asking with version 0.9 is expected to make the server offer an update and open its
        // window.
        AisVersionUtil.checkTheLattestScriptVersion(activity, "app.ais.dev", "0.9", "activity");
        Poll.until(() -> AlertFloatWindow.mUpdateWindowOpen);
        assertTrue(AisVersionUtil.mExistLattestVersionOrNot);
        TextView content = AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.update_content_tv);
        // The window shows the update text from the server's reply.
        assertEquals("Faster script runs and a new settings page", content.getText().toString());
        ProgressBar bar = AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.version_update_bar);

        AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.btn_certain).performClick();
        installed(activity, "app.ais.dev.apk");
        // The progress bar's maximum is the file length, and its progress must reach that maximum.
        assertEquals(downloaded("app.ais.dev.apk").length(), bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
    }

    @Test
    public void theLoginDialogAndAnUpdateOfferAreReadablyWideAndTheOfferHidesItsProgress() throws Exception {
        MainActivity activity = MeTab.open();
        activity.findViewById(R.id.tv_login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.user_name_hint), ((TextView) login.findViewById(R.id.et_account)).getHint().toString());
        AlertFloatWindow.createExistTheScriptAppFloatWindow(activity, "", "What is new", "0", "activity");
        View offer = AlertFloatWindow.mCertainCloseFloatWnd;
        // Idling the main looper lets both windows lay out, so their widths are measured.
        ShadowLooper.idleMainLooper();

        // Half the screen width. For example, a 480-pixel-wide screen gives 240.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertTrue(login.getWindow().getDecorView().getWidth() >= half);
        assertTrue(offer.getWidth() >= half);
        // Before any download, the offer hides both its progress bar and its progress hint.
        assertEquals(View.GONE, offer.findViewById(R.id.version_update_bar).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.progress_hint_tv).getVisibility());
        AlertFloatWindow.certainCloseFloatWnd();
    }

    @Test
    public void theFindMoreWindowDownloadsTheAppWhenItIsMissing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AisVersionUtil.checkTheLattestVersion(activity);
        Button certain = AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
        // The confirm button must not read float_wnd_app_openapp, because the app is not installed
        // under Robolectric.
        assertFalse(activity.getString(R.string.float_wnd_app_openapp).equals(certain.getText().toString()));
        TextView more = AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.more_is_in_ais_tv);
        assertFalse(more.getText().toString().isEmpty());

        certain.performClick();
        installed(activity, "com.ais.app.apk");
    }

    @Test
    public void theFixedRepliesOfTheVersionCheckOfferNothing() throws Exception {
        // Three asks: an empty package, an empty version, and an unknown package.
        String[][] asks = {{"", "1.0"}, {"app.ais.dev", ""}, {"no.such.app", "1.0"}};
        for (String[] ask : asks) {
            // The flag is set true first, so clearing it proves the reply was handled.
            AisVersionUtil.mExistLattestVersionOrNot = true;
            // The toast count taken beforehand makes the poll wait for a new toast, not an earlier
            // one with the same text.
            int toasts = ShadowToast.shownToastCount();
            AisVersionUtil.checkTheLattestScriptVersion(null, ask[0], ask[1], "activity");
            Poll.until(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(LATEST, ShadowToast.getTextOfLatestToast());
            assertFalse(AisVersionUtil.mExistLattestVersionOrNot);
            assertNull(AisVersionUtil.mLattestVersionUrl);
        }
        // None of the three replies opened an offer window.
        assertNull(AlertFloatWindow.mCertainCloseFloatWnd);
    }

    @Test
    public void anUpdateWhoseFileIsMissingFailsWithoutInstalling() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Points at an update file the stub server does not hold.
        String url = StringNamesUtil.REGIST_SERVER_URL_FRONT + "files/updates/none.apk";
        AlertFloatWindow.createExistTheScriptAppFloatWindow(activity, url, "What is new", "0", "activity");
        Button certain = AlertFloatWindow.mCertainCloseFloatWnd.findViewById(R.id.btn_certain);
        certain.performClick();
        String failed = activity.getString(R.string.download_real_progress_err);
        // Polls for either outcome so the wait ends either way. The assertions then require the
        // failure text, with no install and no saved file.
        Poll.until(() -> failed.equals(certain.getText().toString()) || shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertFalse(downloaded("none.apk").exists());
    }

    @Test
    public void aForcedOfferFromTheServiceOpensAndCloses() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A forced offer from the service is flagged open at once, without polling.
        AlertFloatWindow.createExistTheScriptAppFloatWindow(activity, "", "What is new", "1", "service");
        assertTrue(AlertFloatWindow.mUpdateWindowOpen);
        AlertFloatWindow.certainCloseFloatWnd();
        assertNull(AlertFloatWindow.mCertainCloseFloatWnd);
    }

    @Test
    public void aTapRcReplyShowsNoFailure() throws Exception {
        AisVersionUtil.checkTheLattest_Tap_rc_File(null, "app.ais.dev", "1.0", "");
        // Polls the "cq" log tag for the line that marks the reply as handled, then checks that
        // the load-failure text is not the latest toast.
        Poll.until(() -> ShadowLog.getLogsForTag("cq").stream().anyMatch(item -> item.msg.startsWith("regist_return.userid")));
        String failed = ContextUtil.getInstance().getString(R.string.html_load_script_list_date_failed01);
        assertNotEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
