/*
 * Tests the me tab of MainActivity through the MeTab helper. MeTab starts the in-process server,
 * clears MeFragment.mUserId, waits for the start-up version toast and switches to the tab.
 * Accounts are made either straight on the server with MeTab.registerOnServer or through the
 * register dialogs. In the dialog path, askCode requests a code for a fresh phone, code reads it
 * back from the server's SMS log, and setNamePwdDialog submits it to reach the name-and-password
 * dialog. Names and phones come from MeTab.unique, so each test works with its own accounts on the
 * shared server. Checks read view visibility, dialogs, toasts, statics, preferences and started
 * activities or services.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.fragment.MeTab.shown;
import static ui.fragment.MeTab.type;
import static ui.fragment.MeTab.waitForToast;
import static ui.fragment.MeTab.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.activity.MainActivity;
import ui.activity.PersonalCenterActivity;
import ui.util.AisVersionUtil;
import ui.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * peek leaves the intent queued, so repeated calls, such as the polling in the register test,
     * keep seeing the same intent.
     */
    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void signInShowsExitAndTheIconOpensThePersonalCentre() throws Exception {
        MainActivity activity = MeTab.open();
        String name = MeTab.unique("ann");
        String userId = MeTab.signedIn(activity, name, "pw1");
        // Signing in stores the server's user id in the static mUserId.
        assertEquals(userId, MeFragment.mUserId);
        assertFalse(shown(activity, R.id.tv_login) || shown(activity, R.id.tv_register));
        assertTrue(shown(activity, R.id.tv_exit_login));

        // While signed in, the icon starts PersonalCenterActivity with name and userId extras.
        activity.findViewById(R.id.iv_user_icon).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(userId, intent.getStringExtra("userId"));
    }

    @Test
    public void exitLoginSignsOutAndTheIconThenOpensTheLoginDialog() throws Exception {
        MainActivity activity = MeTab.open();
        MeTab.signedIn(activity, MeTab.unique("bob"), "pw2");
        // Signing out clears the static id and swaps the exit view back for the login and register
        // views.
        activity.findViewById(R.id.tv_exit_login).performClick();
        assertNull(MeFragment.mUserId);
        assertTrue(shown(activity, R.id.tv_login) && shown(activity, R.id.tv_register));
        assertFalse(shown(activity, R.id.tv_exit_login));

        activity.findViewById(R.id.iv_user_icon).performClick();
        // While signed out, the icon starts no activity and opens the login dialog instead.
        assertNull(nextStarted(activity));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && login.findViewById(R.id.btn_login) != null);
    }

    @Test
    public void aWrongPasswordShowsItsTip() throws Exception {
        MainActivity activity = MeTab.open();
        String name = MeTab.unique("cid");
        // The account is registered with "right", so the only fault in the sign-in below is the
        // password.
        MeTab.registerOnServer(name, "right");

        Dialog dialog = MeTab.signIn(activity, name, "wrong");
        View tip = dialog.findViewById(R.id.tv_account_passwd_error_tip);
        // The tip becomes visible only after the server's reply, so the test polls for it before
        // reading its text.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.user_pwd_err), ((TextView) tip).getText().toString());
        assertNull(MeFragment.mUserId);
    }

    /** Opens the register dialog, asks for a code for a new phone and returns the dialog; the code goes to the phone alone. */
    private static Dialog askCode(MainActivity activity) {
        activity.findViewById(R.id.tv_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A phone built as "13" plus unique digits is new to the server, so a code is sent for it.
        type(dialog, R.id.et_account, MeTab.unique("13"));
        Button gain = (Button) dialog.findViewById(R.id.btn_gain_verify_code);
        gain.performClick();
        // The button is disabled at once on click, before the server answers. The wait then lasts
        // until the verify_success toast.
        assertFalse(gain.isEnabled());
        waitForToast(activity.getString(R.string.verify_success));
        return dialog;
    }

    private static String code(Dialog register) throws Exception {
        // Uses the phone typed in the account field to find the last code the server logged for
        // it.
        return MeTab.smsCode(((TextView) register.findViewById(R.id.et_account)).getText().toString());
    }

    /** Gives the code back and waits for the set-name-and-password dialog. */
    private static Dialog setNamePwdDialog(MainActivity activity) throws Exception {
        Dialog register = askCode(activity);
        type(register, R.id.et_verify_code, code(register));
        register.findViewById(R.id.btn_register).performClick();
        // Polls until the newest dialog is the one holding user_name_et. The register dialog must
        // have closed by then.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_name_et) != null);
        assertFalse(register.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registerGoesThroughToThePersonalCentre() throws Exception {
        MainActivity activity = MeTab.open();
        Dialog dialog = setNamePwdDialog(activity);
        String name = MeTab.unique("dee");
        type(dialog, R.id.user_name_et, name);
        type(dialog, R.id.first_pwd_et, "pw4");
        type(dialog, R.id.second_pwd_et, "pw4");
        dialog.findViewById(R.id.certain_pwd_code_btn).performClick();

        // The activity starts after the server's reply, so the test polls with the non-consuming
        // peek before reading the intent.
        waitUntil(() -> nextStarted(activity) != null);
        Intent intent = nextStarted(activity);
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(MeFragment.mUserId, intent.getStringExtra("userId"));
        // A direct LoginServlet post with the new name and password must return code "000", which
        // shows the account was stored on the server.
        assertEquals("000", MeTab.post("LoginServlet", "name", name, "pwd", "pw4", "loginMethod", "1").code);
    }

    @Test
    public void aWrongVerifyCodeIsRefused() throws Exception {
        MainActivity activity = MeTab.open();
        Dialog register = askCode(activity);
        // Picks a code certain to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(register, R.id.et_verify_code, code(register).equals("111111") ? "222222" : "111111");
        register.findViewById(R.id.btn_register).performClick();

        waitForToast(activity.getString(R.string.user_pwd_err));
        // The refused code opens no name-and-password dialog, and the register dialog stays open.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.user_name_et));
        assertTrue(register.isShowing());
    }

    @Test
    public void closingTheRegisterDialogBeforeTheCodeArrives() throws Exception {
        MainActivity activity = MeTab.open();
        activity.findViewById(R.id.tv_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_account, MeTab.unique("13"));
        dialog.findViewById(R.id.btn_gain_verify_code).performClick();
        // Closed before the reply. The verify_success toast still arrives afterwards, and the
        // dialog must stay closed.
        dialog.findViewById(R.id.iv_close).performClick();
        waitForToast(activity.getString(R.string.verify_success));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unequalPasswordsAreCaught() throws Exception {
        MainActivity activity = MeTab.open();
        Dialog dialog = setNamePwdDialog(activity);
        type(dialog, R.id.user_name_et, MeTab.unique("eve"));
        type(dialog, R.id.first_pwd_et, "one");
        type(dialog, R.id.second_pwd_et, "two");
        dialog.findViewById(R.id.certain_pwd_code_btn).performClick();

        // Mismatched passwords are caught locally. The caution text shows, a toast appears, and
        // the dialog stays open.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dif_pwd_caution_tv).getVisibility());
        assertEquals(activity.getString(R.string.alt_pwd_dif_pwd_input_caution), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theVersionItemShowsTheBadgeOrSaysItIsTheLatest() throws Exception {
        try {
            // start rather than open, so the flag below is set before the me tab is first built.
            MainActivity activity = MeTab.start();
            AisVersionUtil.mExistLattestVersionOrNot = true;
            activity.findViewById(R.id.rb_me).performClick();
            View item = activity.findViewById(R.id.version_update);
            // With an update available, the badge is attached under the same parent as the version
            // item.
            assertSame(item.getParent(), MainActivity.mNewAppVersionBadgeView.getParent());
            assertEquals(activity.getString(R.string.person_center_new_editon), MainActivity.mNewAppVersionBadgeView.getText().toString());

            AisVersionUtil.mExistLattestVersionOrNot = false;
            // Reopened with the flag false, the badge has no parent, and the version item toasts
            // that this is the latest version.
            activity = MeTab.open();
            assertNull(MainActivity.mNewAppVersionBadgeView.getParent());
            activity.findViewById(R.id.version_update).performClick();
            assertEquals(activity.getString(R.string.person_center_lattest_version), ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.no_duty_declare).performClick();
            // The about item's click is expected to toast
            // person_center_charge_fun_develop_caution, the last toast after both clicks.
            activity.findViewById(R.id.about_ais).performClick();
            assertEquals(activity.getString(R.string.person_center_charge_fun_develop_caution), ShadowToast.getTextOfLatestToast());
        } finally {
            // Clears the static flag so later tests do not see an update as available.
            AisVersionUtil.mExistLattestVersionOrNot = false;
        }
    }

    @Test
    public void theSwitchStartsAndStopsTheFloatWindowAndIsRestored() throws Exception {
        // Reset so the switch starts unchecked when the tab is built.
        TFloatWinService.mTFloatWinServiceOpened = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MainActivity activity = MeTab.open();
        assertFalse(MeFragment.mSwitchBtn.isChecked());

        MeFragment.mSwitchBtn.performClick();
        Intent started = app.getNextStartedService();
        assertEquals(TFloatWinService.class.getName(), started.getComponent().getClassName());
        // Switching on starts TFloatWinService with float_win_type 0 and stores float_win_toggle
        // as true.
        assertEquals(0, started.getIntExtra("float_win_type", -1));
        assertTrue(SpUtils.getBoolean(activity, "float_win_toggle", false));

        // Takes any earlier stop off the queue, so the next read sees the stop caused by switching
        // off.
        app.getNextStoppedService();
        MeFragment.mSwitchBtn.performClick();
        assertEquals(TFloatWinService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
        assertFalse(SpUtils.getBoolean(activity, "float_win_toggle", true));

        // With the stored toggle true before reopening, the switch is restored as checked and the
        // service is started again.
        SpUtils.putBoolean(activity, "float_win_toggle", true);
        MeTab.open();
        assertTrue(MeFragment.mSwitchBtn.isChecked());
        assertEquals(TFloatWinService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
