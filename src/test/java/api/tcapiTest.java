package api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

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
        Thread script = new Thread(() -> tcapi.msgbox("hello"));
        script.start();
        script.join();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ToastService> toast = Robolectric.buildService(ToastService.class, started).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View shown = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_content) != null) {
                shown = view;
            }
        }
        TextView text = (TextView) shown.findViewById(R.id.tv_content);
        assertEquals("hello", text.getText().toString());
        assertEquals(16f * text.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals(200, shown.getBackground().getAlpha());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) shown.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(200, params.y);
        toast.destroy();
    }
}
