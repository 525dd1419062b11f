package ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pcservice.Bean.Regist_Return;
import stubserver.TestServer;
import ui.Poll;
import ui.activity.MainActivity;
import ui.util.StringNamesUtil;

/** Test helper: the me tab in MainActivity against the in-process server. */
public final class MeTab {

    private static int sCount;

    /** Starts MainActivity and waits for its start's version check to toast that this is the latest. */
    public static MainActivity start() throws IOException {
        TestServer.start();
        MeFragment.mUserId = null;
        int toasts = ShadowToast.shownToastCount();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    public static MainActivity open() throws IOException {
        MainActivity activity = start();
        activity.findViewById(R.id.rb_me).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits, through Poll, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        try {
            Poll.until(condition::getAsBoolean);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String unique(String prefix) {
        return prefix + System.nanoTime() % 1000000000L + (sCount++);
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Clicks the login text, types name and password and clicks login; returns the dialog. */
    public static Dialog signIn(MainActivity activity, String name, String pwd) {
        activity.findViewById(R.id.tv_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_account, name);
        type(dialog, R.id.et_passwd, pwd);
        dialog.findViewById(R.id.btn_login).performClick();
        return dialog;
    }

    /** Registers the user on the server and signs in on the me tab; returns the user id. */
    public static String signedIn(MainActivity activity, String name, String pwd) throws IOException {
        String userId = registerOnServer(name, pwd);
        Dialog dialog = signIn(activity, name, pwd);
        waitUntil(() -> !dialog.isShowing());
        return userId;
    }

    public static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Registers a user straight on the server (code, code back, name and password); returns its user id. */
    public static String registerOnServer(String name, String pwd) throws IOException {
        String phone = unique("13");
        Regist_Return code = post("RegistServlet", "phone", phone, "loginMethod", "1", "registFlag", "1");
        post("RegistServlet", "phone", phone, "loginMethod", "1", "registFlag", smsCode(phone));
        return post("RegistInfoServlet", "userName", name, "pwd", pwd, "userId", code.userid, "loginMethod", "1",
                "base64Str", "aWNvbg==").userid;
    }

    /** The last verify code the server texted to the phone (a line "phone<TAB>code" of its sms.log). */
    public static String smsCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(new File(TestServer.LOG_DIR, "sms.log").toPath())) {
            code = line.startsWith(phone + "\t") ? line.substring(phone.length() + 1) : code;
        }
        return code;
    }

    public static Regist_Return post(String servlet, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StringNamesUtil.REGIST_SERVER_URL_FRONT + servlet).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String json = new String(Base64.getDecoder().decode(in.readAllBytes()), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, Regist_Return.class);
        }
    }
}
