/*
 * Robolectric tests of UserActivity, the screen that builds views from a project's XML layout, and
 * of the tuiapi calls that read and change those views by control name. Each test except the last
 * calls open(), which creates a project with Utils.newProj, writes LAYOUT as its UI file and
 * launches the activity with the file and rc-folder extras. The built views are found again by
 * name through the static map UserActivity.mControlIDList, which view() searches. set() runs a
 * tuiapi setter and then drains the main looper before any getter reads the result. setUp() clears
 * the static screen width, which the first test waits on.
 */
package app.ais.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import api.tuiapi;

import com.zenrorel.tc.Activity.T_RuntimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * Holds one control of each kind, each with attributes the first test checks. r1 and r2 share
     * group 1 and name the callbacks onR1 and onR2, which the radio test reads from dofun.log; r3
     * is alone in group 2 and has no callback. The button's rc: images point at main.png, which
     * newProj puts in the project's rc folder.
     */
    private static final String LAYOUT = "<LinearLayout name=\"page\" orientation=\"横向排列\" gravity=\"居中\">"
            + "<TButton name=\"btn\" text=\"Go\" width=\"填充\" upimage=\"rc:main.png\" downimage=\"rc:main.png\"/>"
            + "<TTextView name=\"tv\" text=\"call\" gravity=\"横向居中\" linkmode=\"电话\" address=\"123\"/>"
            + "<TEditText name=\"et\" inputtype=\"密码框\"/>"
            + "<TImageView name=\"iv\"/>"
            + "<TCheckBox name=\"cb\" text=\"c\"/>"
            + "<TRadioButton name=\"r1\" group=\"1\" oncheckedchange=\"onR1\"/>"
            + "<TRadioButton name=\"r2\" group=\"1\" oncheckedchange=\"onR2\"/>"
            + "<TRadioButton name=\"r3\" group=\"2\"/>"
            + "<TWebView name=\"web\" height=\"200\" jumpway=\"外部\"/>"
            + "</LinearLayout>";

    /**
     * Set by open() to the new project's folder and used to check the rc path the activity derives
     * from it.
     */
    private File mDir;

    @Before
    public void setUp() {
        // mScreenWidth is static, so a value left by an earlier test would let the wait loop in
        // the first test end at once; zero makes it wait for this activity's own measurement.
        UserActivity.mScreenWidth = 0;
    }

    private UserActivity open(String project) throws Exception {
        // newProj returns false for a name that already exists (see the last test), so each test
        // passes its own project name.
        assertTrue(Utils.newProj(project));
        mDir = new File(Utils.g_AppProjlistPath, project);
        File ui = new File(mDir, project + ".xml");
        // newProj leaves the UI file with no control (the last test reads it back as null), so
        // LAYOUT replaces its contents before the activity reads it.
        Files.write(ui.toPath(), LAYOUT.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(UserActivity.EXTRA_UI_FILE, ui.getPath())
                .putExtra(UserActivity.EXTRA_RC_PATH, mDir + "/rc");
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // the work those steps posted to the main thread, such as loading the rc images.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Searches the View-to-name map linearly for the first entry with that name and returns its
     * view, or null when no control has the name.
     */
    private static View view(String name) {
        for (Map.Entry<View, String> entry : UserActivity.mControlIDList.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Draining the looper after the setter makes sure any work the setter posts to the main thread
     * is done before the test reads the view or calls a getter.
     */
    private static void set(Runnable setter) {
        setter.run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewProjectWithOneControlOfEachKindOpens() throws Exception {
        UserActivity activity = open("opens");
        assertEquals(activity, UserActivity.wInstance);
        assertTrue(T_RuntimeManager.isUserActivityLoad);
        // The activity stores the rc folder from the extra with a trailing slash added:
        // ".../opens/rc" becomes ".../opens/rc/".
        assertEquals(mDir + "/rc/", UserActivity.g_CurrentRcPath);
        // The control type number for each class name follows this order, so btn gives 1, tv gives
        // 2 and so on up to web, which gives 8.
        String[] names = {"btn", "tv", "et", "iv", "page", "cb", "r1", "web"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], i + 1, Utils.getGetControlType(view(names[i]).getClass().getName()));
        }
        // Ten named controls in LAYOUT: page, btn, tv, et, iv, cb, r1, r2, r3 and web.
        assertEquals(10, UserActivity.mControlIDList.size());

        LinearLayout page = (LinearLayout) view("page");
        assertEquals(LinearLayout.HORIZONTAL, page.getOrientation());
        assertEquals(Gravity.CENTER, page.getGravity());
        // A horizontal-only centring keeps the default top alignment for the vertical part, so the
        // gravity is TOP combined with CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((TTextView) view("tv")).getGravity());
        TButton button = (TButton) view("btn");
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, button.getLayoutParams().width);
        assertEquals("", button.getText().toString()); // the rc: images loaded and replace the text
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), the input type the
        // password value of inputtype produces.
        assertEquals(129, ((TEditText) view("et")).getInputType());
        // The phone link mode with address 123 puts a URLSpan on the text, and its URL is the tel:
        // scheme followed by the address.
        URLSpan[] links = ((Spanned) ((TTextView) view("tv")).getText()).getSpans(0, 4, URLSpan.class);
        assertEquals("tel:123", links[0].getURL());
        assertEquals(200, view("web").getLayoutParams().height);

        // The screen size is stored after the view has been measured, so the loop gives it up to
        // 250 rounds of 20 ms, about 5 s, running the looper each time.
        for (int i = 0; i < 250 && UserActivity.mScreenWidth == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(UserActivity.mScreenWidth > 0 && UserActivity.mScreenHeight > 0 && UserActivity.mDpi > 0);
    }

    @Test
    @Config(qualifiers = "xhdpi") // sizes are pixels, as the getters report them
    public void eachSetterIsReadBackByItsGetter() throws Exception {
        open("getters");
        set(() -> tuiapi.settextview("tv", "hello"));
        set(() -> tuiapi.setbuttontextsize("btn", 31f));
        set(() -> tuiapi.settextviewsize("tv", 32f));
        set(() -> tuiapi.setedittextsize("et", 33f));
        set(() -> tuiapi.setradiobuttonsize("r1", 34f));
        set(() -> tuiapi.setcheckboxsize("cb", 35f));
        set(() -> tuiapi.setbuttontextcolor("btn", 0x102030));
        set(() -> tuiapi.settextviewcolor("tv", 0x405060));
        set(() -> tuiapi.setedittextcolor("et", 0x708090));
        set(() -> tuiapi.setradiobuttoncolor("r1", 0xA0B0C0));
        set(() -> tuiapi.setcheckboxcolor("cb", 0xD0E0F0));
        set(() -> tuiapi.setbuttontextstyle("btn", "粗体"));
        set(() -> tuiapi.settextviewstyle("tv", "粗体"));
        set(() -> tuiapi.setedittextstyle("et", "粗体"));
        set(() -> tuiapi.setradiobuttonstyle("r1", "粗体"));
        set(() -> tuiapi.setcheckboxstyle("cb", "粗体"));

        assertEquals("hello", tuiapi.gettextview("tv"));
        assertEquals(31f, tuiapi.getbuttontextsize("btn"), 0f);
        assertEquals(32f, tuiapi.gettextviewsize("tv"), 0f);
        assertEquals(33f, tuiapi.getedittextsize("et"), 0f);
        assertEquals(34f, tuiapi.getradiobuttonsize("r1"), 0f);
        assertEquals(35f, tuiapi.getcheckboxsize("cb"), 0f);
        assertEquals(0x102030, tuiapi.getbuttontextcolor("btn"));
        assertEquals(0x405060, tuiapi.gettextviewcolor("tv"));
        assertEquals(0x708090, tuiapi.getedittextcolor("et"));
        assertEquals(0xA0B0C0, tuiapi.getradiobuttoncolor("r1"));
        assertEquals(0xD0E0F0, tuiapi.getcheckboxcolor("cb"));
        assertEquals("粗体", tuiapi.getbuttontextstyle("btn"));
        assertEquals("粗体", tuiapi.gettextviewstyle("tv"));
        assertEquals("粗体", tuiapi.getedittextstyle("et"));
        assertEquals("粗体", tuiapi.getradiobuttonstyle("r1"));
        assertEquals("粗体", tuiapi.getcheckboxstyle("cb"));
        set(() -> tuiapi.setcheckboxstyle("cb", "正常"));
        assertEquals("正常", tuiapi.getcheckboxstyle("cb"));
    }

    @Test
    public void settersWithoutGettersReachTheirViews() throws Exception {
        open("nogetter");
        set(() -> tuiapi.setedittexthint("et", "type here"));
        set(() -> tuiapi.setedittextnumber("et", 2));
        set(() -> tuiapi.setlinearlayoutcolor("page", 0x00FF00));
        set(() -> tuiapi.setwebviewjumpway("web", "内部"));
        set(() -> tuiapi.setwebviewaddress("web", "about:blank"));
        set(() -> tuiapi.settextviewlinkmode("tv", "邮件", "a@b.c"));
        // These setters have no getter, so the checks read the views and the WebView shadow
        // directly.
        TEditText edit = (TEditText) view("et");
        assertEquals("type here", edit.getHint().toString());
        // 2 is TYPE_CLASS_NUMBER, so the number argument is used as the input type as it stands.
        assertEquals(2, edit.getInputType());
        // The colour 0x00FF00 comes out as the opaque 0xFF00FF00, so the layout colour setter adds
        // a full alpha byte.
        assertEquals(0xFF00FF00, ((ColorDrawable) view("page").getBackground()).getColor());
        assertEquals("内部", ((TWebView) view("web")).getJumpWay());
        assertEquals("about:blank", shadowOf((TWebView) view("web")).getLastLoadedUrl());
        URLSpan[] links = ((Spanned) ((TTextView) view("tv")).getText()).getSpans(0, 4, URLSpan.class);
        // tv already holds the tel: link from the layout, so the test reads the last span, where
        // the new mailto: link is expected.
        assertEquals("mailto:a@b.c", links[links.length - 1].getURL());
    }

    @Test
    public void aWrongNameShowsTheMessageAndGivesTheNotFoundValue() throws Exception {
        open("wrongname");
        // The loop empties the record of services started so far, so that the later loop collects
        // only the messages caused by the calls below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // Each getter gives a fixed value for an unknown name: a one-character NUL string for
        // text, -1 for colour and 0 for size.
        assertEquals("\000", tuiapi.gettextview("nope"));
        // tv exists but is a text view, so the button getter treats it as a wrong name as well.
        assertEquals(-1, tuiapi.getbuttontextcolor("tv")); // a name of another kind
        assertEquals(0f, tuiapi.getedittextsize("nope"), 0f);
        float size = tuiapi.gettextviewsize("tv");
        set(() -> tuiapi.setbuttontextsize("tv", size + 9));
        assertEquals(size, tuiapi.gettextviewsize("tv"), 0f);

        List<String> shown = new ArrayList<>();
        Intent intent;
        // Each wrong name starts a message-box service whose MsgBoxParams carries the text. There
        // are four in call order: gettextview("nope"), getbuttontextcolor("tv"),
        // getedittextsize("nope") and setbuttontextsize("tv"). The gettextviewsize calls on tv
        // match their kind and add none.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            shown.add(((MsgBoxParams) intent.getSerializableExtra("params")).getContent());
        }
        assertEquals(Arrays.asList("错误的控件名称:nope", "错误的控件名称:tv", "错误的控件名称:nope", "错误的控件名称:tv"), shown);
    }

    @Test
    public void aRadioGroupKeepsOneCheckedAndFiresItsCallbacks() throws Exception {
        // commoninitial sets up T_RuntimeManager.localcache, the folder where the callbacks append
        // their names to dofun.log; the old log is deleted so only these clicks are recorded.
        T_RuntimeManager.commoninitial();
        open("radio");
        File log = new File(T_RuntimeManager.localcache, "dofun.log");
        log.delete();
        TRadioButton r1 = (TRadioButton) view("r1");
        TRadioButton r2 = (TRadioButton) view("r2");
        TRadioButton r3 = (TRadioButton) view("r3");
        // r3 is checked first to show that checking buttons in group 1 leaves group 2 alone; r3
        // has no callback, so it logs nothing.
        r3.performClick();
        r1.performClick();
        r2.performClick();
        assertTrue(r2.isChecked());
        assertFalse(r1.isChecked());
        assertTrue(r3.isChecked()); // another group
        // r2's callback, then r1's as the group unchecks it
        assertEquals(Arrays.asList("onR1", "onR2", "onR1"), Files.readAllLines(log.toPath()));
    }

    @Test
    public void finishUserActivityClosesTheScreen() throws Exception {
        UserActivity activity = open("finish");
        // Closing may be posted to the main thread, so the looper is drained before isFinishing()
        // is checked.
        Utils.finishUserActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newProjMakesTheFilesOnAFreshInstallAndRefusesASecondOfTheSameName() throws Exception {
        // A new project gets main.png in rc, an empty .t file named after the project, proj.xml
        // with the name and a last-modified time in yyyy-MM-dd HH:mm:ss form, and a UI file with
        // no control.
        assertTrue(Utils.newProj("twice"));
        File dir = new File(Utils.g_AppProjlistPath, "twice");
        assertTrue(new File(dir, "rc/main.png").length() > 0);
        assertTrue(new File(dir, "twice.t").exists());
        HashMap<String, String> proj = ParseXmlService.readXml(new FileInputStream(new File(dir, "proj.xml"))).attrs;
        assertEquals("twice", proj.get("name"));
        assertTrue(proj.get("lastmodify").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(ParseXmlService.readXml(new FileInputStream(new File(dir, "twice.xml")))); // no control yet

        // Padded with spaces, the name still collides with the existing project, so the call fails
        // and a toast names the project.
        assertFalse(Utils.newProj(" twice "));
        assertEquals("twice 项目名称已经存在,创建项目失败", ShadowToast.getTextOfLatestToast());
    }
}
