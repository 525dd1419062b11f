package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import app.ais.dev.MsgBoxParams;
import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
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

import ui.service.ToastService;
import ui.webview.WebViewDataProvider;

@RunWith(RobolectricTestRunner.class)
public class tuiapiTest {

    private ServiceController<TFloatWinService> controller;
    private WebView page;
    private WebViewDataProvider pageBridge;

    /** Starts the floating window the way the local tab does, on a script folder holding a page. */
    @Before
    public void setUp() throws Exception {
        WebViewDataProvider.mHtmlParamBean = null;
        TFloatWinService.mJsReturnedString = null;
        File dir = new File(Environment.getExternalStorageDirectory(), "AisDownloaded/Demo");
        dir.mkdirs();
        Files.write(new File(dir, "Demo.html").toPath(), "<html></html>".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFloatWinService.class);
        intent.putExtra("float_win_type", 0);
        intent.putExtra("scriptName", "Demo");
        intent.putExtra("scriptFileName", "Demo.zip");
        controller = Robolectric.buildService(TFloatWinService.class, intent).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.float_web_view) != null) {
                page = (WebView) view.findViewById(R.id.float_web_view);
            }
        }
        pageBridge = (WebViewDataProvider) shadowOf(page).getJavascriptInterface(TFloatWinService.JS_INTERFACE_NAME);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void webSettersReachThePageFromTheScriptThread() throws Exception {
        Thread script = new Thread(() -> tuiapi.setedittext("user", "it's \"me\""));
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
        assertEquals("setControlsValue(\"text\",\"user\",\"it\\u0027s \\\"me\\\"\")", shadowOf(page).getLastEvaluatedJavascript());

        tuiapi.setControlRelatedPorperties("button", "go", "", "#ff0000", null);
        assertEquals("setControlsValue(\"alt_properties\",\"go\",\"button,null,#ff0000,null\")",
                shadowOf(page).getLastEvaluatedJavascript());

        TFloatWinService.setControlsValue("close_html5_page", "html5", " ");
        assertEquals(View.GONE, page.getVisibility());
        TFloatWinService.setControlsValue("open_html5_page", "html5", " ");
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void gettersReturnWhatThePageReported() {
        pageBridge.setControls("{\"text\":[{\"id\":\"user\",\"value\":\"ann\"}],"
                + "\"radio\":[{\"id\":\"r1\",\"value\":\"fast\",\"check\":true}],"
                + "\"checkbox\":[{\"id\":\"c1\",\"value\":\"loop\",\"check\":true}],"
                + "\"select\":[{\"id\":\"s1\",\"value\":\"level 3\",\"index\":2}]}");

        assertEquals("ann", tuiapi.getedittext("user"));
        assertEquals("fast", tuiapi.getradiobuttontext("r1"));
        assertTrue(tuiapi.getradiobuttonselected("r1"));
        assertEquals("loop", tuiapi.getcheckboxtext("c1"));
        assertTrue(tuiapi.getcheckboxselected("c1"));
        assertEquals("level 3", tuiapi.getSelectsItemContent("s1"));
        assertEquals(2, tuiapi.getSelectsCheckItemIndex("s1"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A text request reads the page's reply to it alone: with no reply it gives NUL, not an earlier request's text. */
    @Test
    public void textRequestsReturnOnlyTheirOwnReply() throws Exception {
        Thread answer = new Thread(() -> {
            String request = "setControlsValue(\"get_static_text\",\"label\",\" \")";
            for (int i = 0; i < 2000 && !request.equals(shadowOf(page).getLastEvaluatedJavascript()); i++) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
            pageBridge.setReturnedString("score 10");
        });
        answer.start();
        assertEquals("score 10", tuiapi.getstatictext("label"));
        answer.join();

        assertEquals("\000", tuiapi.getbuttontext("go"));
        assertEquals("setControlsValue(\"get_button_txt\",\"go\",\" \")", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals("\000", tuiapi.getstatictext("label"));
    }

    @Test
    public void anUnknownIdShowsTheMessageAndReturnsNul() {
        pageBridge.setControls("{\"text\":[],\"select\":[{\"id\":\"s1\",\"value\":\"a\",\"index\":0}]}");

        assertEquals("\000", tuiapi.getedittext("nope"));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ToastService.class.getName(), shown.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tuiapi_err_control_id) + " nope",
                ((MsgBoxParams) shown.getSerializableExtra("params")).getContent());
        assertEquals(-1, tuiapi.getSelectsCheckItemIndex("s2"));
        assertFalse(tuiapi.getcheckboxselected("c1"));
    }
}
