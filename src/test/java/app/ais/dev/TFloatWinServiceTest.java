/*
 * Robolectric tests that drive the floating script window from MainActivity's local tab. setUp
 * writes a script folder with a zip holding a script and its page and records the script in the
 * database; each test then clicks the list row, starts the TFloatWinService it asks for and
 * inspects the windows that service adds. The tests check that the window and page appear and
 * vanish with the service, that run calls the engine once and is ignored while a run is flagged,
 * that a destroy mid-run stops the engine, and that confirming stop ends both the service and the
 * activity.
 */
package app.ais.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.ais.jg.clx.R;
import com.zenrorel.tc.Activity.T_RuntimeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ui.activity.MainActivity;
import ui.db.utils.ScriptDetailDBUtil;

@RunWith(RobolectricTestRunner.class)
public class TFloatWinServiceTest {

    private Application app;
    private MainActivity activity;
    private File scriptDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The run flag is static, so it is reset before each test to keep one test's value from
        // blocking the next.
        TFloatWinService.mIsRunClicked = false;
        scriptDir = new File(Environment.getExternalStorageDirectory(), "AisDownloaded/Demo");
        scriptDir.mkdirs();
        // Demo.t defines floatwinrun, the function the run test expects the engine to call;
        // Demo.html is the page the window should load.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(scriptDir, "Demo.zip")))) {
            zip.putNextEntry(new ZipEntry("Demo.t"));
            zip.write("function floatwinrun()\nend".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("Demo.html"));
            zip.write("<html><body></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        // Records the script so that the local tab lists it as row 0, the row startFromLocalTab
        // clicks.
        ScriptDetailDBUtil.insertScript(app, "7", "Demo", "2024-01-01", "", "http://127.0.0.1:8765/f/Demo.zip");
    }

    /** Starts MainActivity, clicks the script's row of the local tab and starts the service it asks for. */
    private ServiceController<TFloatWinService> startFromLocalTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_local_list);
        // The click makes the activity ask for the service; Robolectric records the intent without
        // starting anything.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(app).getNextStartedService();
        // create followed by startCommand delivers that intent as the system would.
        return Robolectric.buildService(TFloatWinService.class, started).create().startCommand(0, 1);
    }

    /**
     * Returns the first added view whose tree holds the id, or null; tests rely on the null to
     * check that a window was removed.
     */
    private static View windowWith(int id) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void localScriptShowsTheWindowWithItsPageAndDestroyClearsIt() {
        ServiceController<TFloatWinService> controller = startFromLocalTab();

        assertSame(controller.get(), TFloatWinService.wInstance);
        assertTrue(TFloatWinService.mTFloatWinServiceOpened);
        // The engine's script folder must be the script directory with a trailing separator.
        assertEquals(scriptDir.getAbsolutePath() + File.separator, T_RuntimeManager.localcache);
        // Demo.t exists only inside the zip written in setUp, so this proves the service extracted
        // it.
        assertTrue(new File(scriptDir, "Demo.t").exists());
        View window = windowWith(R.id.float_run_btn);
        WebView page = (WebView) window.findViewById(R.id.float_web_view);
        // The page is loaded directly from the extracted file.
        assertEquals("file://" + new File(scriptDir, "Demo.html").getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());

        // Destroy must clear the static instance and the open flag and remove the window.
        controller.destroy();
        assertNull(TFloatWinService.wInstance);
        assertFalse(TFloatWinService.mTFloatWinServiceOpened);
        assertNull(windowWith(R.id.float_run_btn));
    }

    @Test
    public void runCallsTheEngineOnceAndNotWhileARunGoesOn() throws Exception {
        ServiceController<TFloatWinService> controller = startFromLocalTab();
        File log = new File(scriptDir, "dofun.log");
        View run = windowWith(R.id.float_run_btn).findViewById(R.id.float_run_btn);

        // The run happens off the main thread, so the loop polls every 20 ms, up to 5 s in all,
        // until the flag has cleared and dofun.log exists.
        run.performClick();
        for (int i = 0; i < 250 && (TFloatWinService.mIsRunClicked || !log.exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(TFloatWinService.mIsRunClicked);
        // Exactly one engine call, to floatwinrun.
        assertEquals(Collections.singletonList("floatwinrun"), Files.readAllLines(log.toPath()));

        // With the flag set, the service treats a run as under way, so this click must not reach
        // the engine; 100 ms later the log must still hold one line.
        TFloatWinService.mIsRunClicked = true;
        run.performClick();
        Thread.sleep(100);
        assertEquals(1, Files.readAllLines(log.toPath()).size());
        // Cleared before destroy, because a destroy with the flag set stops the engine and would
        // add a stop line, as the next test shows.
        TFloatWinService.mIsRunClicked = false;
        controller.destroy();
    }

    @Test
    public void aDestroyDuringARunStopsTheEngineAndClosesTheStopConfirm() throws Exception {
        ServiceController<TFloatWinService> controller = startFromLocalTab();
        // Opens the stop confirm window, which destroy must also remove.
        windowWith(R.id.float_stop_btn).findViewById(R.id.float_stop_btn).performClick();
        assertTrue(windowWith(R.id.btn_certain) != null);
        TFloatWinService.mIsRunClicked = true; // the engine is still inside dofun

        controller.destroy();
        assertFalse(TFloatWinService.mIsRunClicked);
        // Only stop appears because run was never clicked; destroy sent it because the flag was
        // set.
        assertEquals(Collections.singletonList("stop"), Files.readAllLines(new File(scriptDir, "dofun.log").toPath()));
        assertNull(windowWith(R.id.btn_certain));
    }

    @Test
    public void stopsConfirmWindowStopsTheServiceAndTheApp() {
        ServiceController<TFloatWinService> controller = startFromLocalTab();
        while (shadowOf(app).getNextStoppedService() != null) {
            // drop the stop that the local tab sends before its start
        }

        windowWith(R.id.float_stop_btn).findViewById(R.id.float_stop_btn).performClick();
        View confirm = windowWith(R.id.btn_certain);
        confirm.findViewById(R.id.btn_certain).performClick();
        // Lets work that the confirm click posted to the main thread run before the checks.
        ShadowLooper.idleMainLooper();

        assertNull(windowWith(R.id.btn_certain));
        // Because the queue was drained, this stop is the one that confirming sent.
        assertEquals(TFloatWinService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Confirming also finishes the activity that started the service.
        assertTrue(activity.isFinishing());
        // Robolectric only records the stop, so the controller still destroys the service to clear
        // its static state.
        controller.destroy();
    }
}
