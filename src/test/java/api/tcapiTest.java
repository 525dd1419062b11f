/*
 * Robolectric tests of the message box path: a msgbox call from a script thread must start
 * ToastService, which shows the text in a window with the expected text size, background alpha and
 * position. A later toast must keep the service alive past an earlier toast's time, and a start
 * without an intent must stop the service.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ais.dev.MsgBoxParams;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ui.service.ToastService;

@RunWith(RobolectricTestRunner.class)
public class tcapiTest {

    @Test
    public void msgboxFromAScriptThreadShowsToastService() throws Exception {
        // Runs on its own thread, as a script would, and is joined so that the service request has
        // been made before it is read.
        Thread script = new Thread(() -> tcapi.msgbox("hello"));
        script.start();
        script.join();

        // Robolectric records started services instead of running them, so the test creates the
        // service from the recorded intent and delivers that intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ToastService> toast = Robolectric.buildService(ToastService.class, started).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View shown = null;
        // Scans every view added to the window manager; the last one that holds tv_content is
        // taken as the toast.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_content) != null) {
                shown = view;
            }
        }
        TextView text = (TextView) shown.findViewById(R.id.tv_content);
        assertEquals("hello", text.getText().toString());
        // 16 sp converted to pixels by the scaled density.
        assertEquals(16f * text.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals(200, shown.getBackground().getAlpha());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) shown.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(200, params.y);
        toast.destroy();
    }

    private static Intent toastIntent(String text, long time) {
        ToastService.startToastServier(RuntimeEnvironment.getApplication(), new MsgBoxParams(text, time, 100, 200, 200, 16));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void aNewerToastStaysForItsOwnTime() throws Exception {
        ServiceController<ToastService> toast = Robolectric.buildService(ToastService.class, toastIntent("first", 1000))
                .create().startCommand(0, 1);
        // The second start delivers a longer time to the same service instance.
        toast.withIntent(toastIntent("second", 10000)).startCommand(0, 2);
        // After 2.5 s the service must still be running, so the first toast's shorter time must
        // not end it while the second toast is shown.
        Thread.sleep(2500);
        assertFalse(shadowOf(toast.get()).isStoppedBySelf());
        toast.destroy();
    }

    @Test
    public void aRestartWithoutAnIntentStopsTheService() {
        ToastService restarted = Robolectric.buildService(ToastService.class).create().get();
        // A null intent is what the system can pass when it restarts a service after its process
        // was killed.
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
