/*
 * Builds a script's screen from its UI file and then applies script-driven changes to it. onCreate
 * reads the file into a Node tree, and addControl walks that tree depth first, placing each
 * control in a vertical page inside a ScrollView and registering named ones in mControlIDList.
 * Radio buttons are wired only after the whole tree exists. Later, msgHandler passes messages to
 * handleControlMessage, which finds the control by name and type and changes it.
 */
package app.ais.dev;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.tcapi;

import com.zenrorel.tc.Activity.T_RuntimeManager;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.util.ObtainScreenMsg;

/**
 * A script project's own screen, built from the project's UI file (format: ParseXmlService and
 * README). The page scrolls; each named control is kept in mControlIDList for api.tuiapi, whose
 * setters reach msgHandler.
 */
@SuppressWarnings("deprecation")
public class UserActivity extends Activity {

    /** Extras: the UI file's path and the project's rc folder. */
    public static final String EXTRA_UI_FILE = "ui_file";
    public static final String EXTRA_RC_PATH = "rc_path";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity, so a
     * screen destroyed after a newer one started leaves the newer one registered.
     */
    public static UserActivity wInstance;
    /**
     * Bound to the main looper, so messages sent from any thread run on the UI thread; a false
     * return falls through to Handler's own no-op handleMessage.
     */
    public static Handler msgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return handleControlMessage(msg);
        }
    });
    /**
     * Maps each view that has a name attribute to that name; lookups need both name and control
     * type to match, so controls of different types may share a name.
     */
    public static Map<View, String> mControlIDList = new HashMap<>();
    /** The rc folder, ending with a separator, so "rc:a.png" becomes g_CurrentRcPath + "a.png". */
    public static String g_CurrentRcPath = "";
    public static int mScrrenOrientation;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mDpi;

    private ScrollView mScrollView;
    /**
     * Filled while addControl walks the tree, so grouping can be set up after every radio button
     * exists.
     */
    private final List<TRadioButton> mRadioButtons = new ArrayList<TRadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wInstance = this;
        new ObtainScreenMsg(this, this).getScreenMsg();
        String rcPath = getIntent().getStringExtra(EXTRA_RC_PATH);
        // A non-null rc path is made to end in a slash: "x/rc" gives "x/rc/", "x/rc/" stays as it
        // is and null gives "".
        g_CurrentRcPath = rcPath == null ? "" : rcPath.endsWith("/") ? rcPath : rcPath + "/";
        // Cleared before building so names left from an earlier screen cannot resolve to its
        // views.
        mControlIDList.clear();
        mScrollView = new ScrollView(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(page);
        try {
            // A missing ui_file extra, an unreadable file, bad XML or a non-numeric group
            // attribute all land in the catch below; controls added before the failure stay and
            // the screen still opens.
            ParseXmlService.Node root = ParseXmlService.readXml(new FileInputStream(getIntent().getStringExtra(EXTRA_UI_FILE)));
            // readXml gives null for a file with no element, which leaves an empty page.
            if (root != null) {
                addControl(page, root);
            }
        } catch (Exception e) {
            Log.e("UserActivity", "UI file not read", e);
        }
        // buttons with a callback get it through ChangeRadioButton, the others only their group
        Utils.ChangeRadioButton(this, mRadioButtons);
        for (TRadioButton rb : mRadioButtons) {
            if (rb.getOnCheckedChangeName() == null || rb.getOnCheckedChangeName().equals("")) {
                Utils.SetRadioButtonListener(rb, mRadioButtons);
            }
        }
        setContentView(mScrollView);
        T_RuntimeManager.isUserActivityLoad = true;
    }

    @Override
    protected void onDestroy() {
        // Only the registered instance resets the shared state, so an older screen's destruction
        // cannot wipe a newer screen's controls.
        if (wInstance == this) {
            wInstance = null;
            T_RuntimeManager.isUserActivityLoad = false;
            mControlIDList.clear();
        }
        super.onDestroy();
    }

    /**
     * Maps a UI file tag to a new control; any other tag gives null, and addControl then skips
     * that element and everything inside it.
     */
    private View newControl(String tag) {
        switch (tag) {
            case "LinearLayout": return new LinearLayout(this);
            case "TButton": return new TButton(this);
            case "TTextView": return new TTextView(this);
            case "TEditText": return new TEditText(this);
            case "TImageView": return new TImageView(this);
            case "TCheckBox": return new TCheckBox(this);
            case "TRadioButton": return new TRadioButton(this);
            case "TWebView": return new TWebView(this);
            default: return null;
        }
    }

    /**
     * Falls back only when the key is absent: with no width attribute the result is 匹配内容, while
     * width="" gives "".
     */
    private static String attr(HashMap<String, String> a, String key, String fallback) {
        return a.containsKey(key) ? a.get(key) : fallback;
    }

    /**
     * Only TTextView text containing "/#" goes through Utils.parsetextwarp; buttons, edit boxes,
     * check boxes and radio buttons keep the text as written.
     */
    private static CharSequence textOf(TextView tv, String text) {
        return tv instanceof TTextView && text.contains("/#") ? Utils.parsetextwarp(text) : text;
    }

    private void addControl(LinearLayout parent, ParseXmlService.Node node) {
        HashMap<String, String> a = node.attrs;
        View view = newControl(node.tag);
        if (view == null) {
            Log.e("UserActivity", "unknown control " + node.tag);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Utils.getWidthHeightValueByString(attr(a, "width", "匹配内容")),
                Utils.getWidthHeightValueByString(attr(a, "height", "匹配内容")));
        // The view is attached to its parent before any attribute is applied, so the Utils helpers
        // below receive a view already in the page.
        parent.addView(view, params);
        if (a.containsKey("name")) {
            mControlIDList.put(view, a.get("name"));
        }
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            // Only the value 横向排列 gives a horizontal row; any other value, or none, stacks the
            // children vertically.
            layout.setOrientation("横向排列".equals(a.get("orientation")) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            if (a.containsKey("gravity")) {
                layout.setGravity(Utils.getGravityValueByString(a.get("gravity")));
            }
            // Children are built only for a LinearLayout, in file order; elements nested inside
            // any other control are ignored.
            for (ParseXmlService.Node child : node.children) {
                addControl(layout, child);
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (a.containsKey("text")) {
                tv.setText(textOf(tv, a.get("text")));
            }
            if (a.containsKey("gravity")) {
                tv.setGravity(Utils.getGravityValueByString(a.get("gravity")));
            }
        }
        if (view instanceof TButton) {
            TButton button = (TButton) view;
            button.setUPimage(a.get("upimage"));
            button.setDomimage(a.get("downimage"));
            Utils.ChangeButtonImage(button);
        } else if (view instanceof TImageView) {
            TImageView image = (TImageView) view;
            image.setUPimage(a.get("upimage"));
            image.setDomimage(a.get("downimage"));
            Utils.ChangeImageViewImage(image);
        } else if (view instanceof TTextView) {
            TTextView tv = (TTextView) view;
            tv.setTextLinKmode(a.get("linkmode"));
            tv.setTextLinaddress(a.get("address"));
            Utils.setTextLink(tv, 1);
        } else if (view instanceof TEditText) {
            TEditText et = (TEditText) view;
            if (a.containsKey("inputtype")) {
                et.setInputType(Utils.getTextTypeByString(a.get("inputtype")));
            }
            et.setImageVentLeft(a.get("leftimage"));
            et.setImageVentRight(a.get("rightimage"));
            et.setOnGetFocusName(a.get("ongetfocus"));
            et.setOnLoseFocusName(a.get("onlosefocus"));
            et.setAddTextChangedName(a.get("ontextchanged"));
            Utils.ChangeEdittextVentImage(et);
            Utils.EditTextFocusChange(et, this);
            Utils.EdittextTextChanged(et);
        } else if (view instanceof TCheckBox) {
            TCheckBox cb = (TCheckBox) view;
            // Passing "" keeps absent image attributes empty rather than null, matching the field
            // defaults.
            cb.setCheckedImagepath(attr(a, "checkedimage", ""));
            cb.setUncheckedImagepath(attr(a, "uncheckedimage", ""));
            cb.setOnCheckedChangeName(a.get("oncheckedchange"));
            Utils.ChangeCheckBox(cb, this);
        } else if (view instanceof TRadioButton) {
            TRadioButton rb = (TRadioButton) view;
            rb.setCheckedImagepath(attr(a, "checkedimage", ""));
            rb.setUncheckedImagepath(attr(a, "uncheckedimage", ""));
            rb.setOnCheckedChangeName(a.get("oncheckedchange"));
            // A missing group gives 0; a value that is not an integer throws
            // NumberFormatException, which stops the rest of the build and is caught in onCreate.
            rb.setIsInclex(Integer.parseInt(attr(a, "group", "0")));
            mRadioButtons.add(rb);
        } else if (view instanceof TWebView) {
            TWebView web = (TWebView) view;
            web.setJumpWay(attr(a, "jumpway", ""));
            web.setPageStarted(a.get("onpagestarted"));
            web.setPageFinished(a.get("onpagefinished"));
            web.setReceivedError(a.get("onreceivederror"));
            Utils.WebViewClient(web, this);
            Utils.WebViewFocue(web, mScrollView, params);
            if (a.containsKey("address")) {
                web.loadUrl(a.get("address"));
            }
        }
    }

    /** The control type (Utils.getGetControlType) that a tuiapi what code is meant for, 0 for none. */
    private static int controlTypeOf(int what) {
        // Ranges are tried in order: for example 393225 gives 2, 393268 gives 3 even though it
        // lies outside 393234–393238, and 393240 gives 0.
        if (what >= 393219 && what <= 393222) return 1;
        if (what >= 393223 && what <= 393233) return 2;
        if ((what >= 393234 && what <= 393238) || what == 393268) return 3;
        if (what == 393239 || what == 393269 || what == 393270) return 4;
        if (what == 393266 || what == 393267) return 5;
        if (what >= 393253 && what <= 393255) return 6;
        if (what >= 393248 && what <= 393250) return 7;
        if (what == 393256 || what == 393257) return 8;
        return 0;
    }

    /** The reading side of api.tuiapi's native setters and of Utils.finishUserActivity. */
    static boolean handleControlMessage(Message msg) {
        // 196614 finishes the live screen and counts as handled even when no screen is open.
        if (msg.what == 196614) {
            if (wInstance != null) {
                wInstance.finish();
            }
            return true;
        }
        int type = controlTypeOf(msg.what);
        // Returning false leaves codes this method does not know to the Handler's own handling.
        if (type == 0) {
            return false;
        }
        View view = null;
        // A linear scan over the named controls; msg.obj must equal the name and the view's class
        // must map to the code's type. If two controls share both, HashMap order decides which one
        // is found.
        for (Map.Entry<View, String> entry : mControlIDList.entrySet()) {
            if (entry.getValue().equals(msg.obj) && Utils.getGetControlType(entry.getKey().getClass().getName()) == type) {
                view = entry.getKey();
                break;
            }
        }
        if (view == null) {
            // An unknown name, or one whose control is of another type, shows a message box and
            // still counts as handled.
            tcapi.msgbox("错误的控件名称:" + msg.obj);
            return true;
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            // There is one size code per control type: 393220, 393225, 393236, 393248 and 393253
            // fall in types 1, 2, 3, 7 and 6.
            case 393220: case 393225: case 393236: case 393248: case 393253:
                // in pixels, the unit the getters report
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, data.getFloat("size"));
                break;
            // ORing with 0xFF000000 makes the colour fully opaque: 0xFF0000 and 0x80FF0000 both
            // become 0xFFFF0000.
            case 393221: case 393232: case 393237: case 393249: case 393254:
                ((TextView) view).setTextColor(0xFF000000 | data.getInt("color"));
                break;
            // Only 粗体 gives bold; any other style, or none, resets the text to the normal default
            // typeface.
            case 393222: case 393233: case 393238: case 393250: case 393255:
                ((TextView) view).setTypeface(Typeface.defaultFromStyle("粗体".equals(data.getString("style")) ? Typeface.BOLD : Typeface.NORMAL));
                break;
            // If no drawable can be made from the path, nothing changes; otherwise 393239 sets the
            // image itself and the other three codes set the background.
            case 393219: case 393267: case 393268: case 393239: {
                Drawable drawable = Drawable.createFromPath(Utils.getImagepath(data.getString("src")));
                if (drawable != null && msg.what == 393239) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (drawable != null) {
                    view.setBackgroundDrawable(drawable);
                }
                break;
            }
            // The text passes through textOf, so "/#" is handled as during the build, and the link
            // setup runs again.
            case 393223: {
                TTextView tv = (TTextView) view;
                tv.setText(textOf(tv, data.getString("value")));
                Utils.setTextLink(tv, 1);
                break;
            }
            case 393224: {
                TTextView tv = (TTextView) view;
                tv.setTextLinKmode(data.getString("type"));
                tv.setTextLinaddress(data.getString("address"));
                Utils.setTextLink(tv, 1);
                break;
            }
            case 393234:
                ((TEditText) view).setHint(data.getString("hint"));
                break;
            case 393235:
                // the number is an input type, as Utils.getTextTypeByString gives them (1, 2, 129)
                ((TEditText) view).setInputType(data.getInt("number"));
                break;
            // Re-runs the image setup after the new up image is set, as the build does once both
            // paths are set.
            case 393269:
                ((TImageView) view).setUPimage(data.getString("upsrc"));
                Utils.ChangeImageViewImage((TImageView) view);
                break;
            case 393270:
                ((TImageView) view).setDomimage(data.getString("domsrc"));
                Utils.ChangeImageViewImage((TImageView) view);
                break;
            case 393256:
                ((TWebView) view).setJumpWay(data.getString("jumpway"));
                break;
            case 393257:
                ((TWebView) view).loadUrl(data.getString("address"));
                break;
            case 393266:
                view.setBackgroundColor(0xFF000000 | data.getInt("color"));
                break;
            default:
                break;
        }
        return true;
    }
}
