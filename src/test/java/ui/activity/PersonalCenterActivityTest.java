/*
 * Tests the personal-centre screen with the MeTab helpers, which sign a user in on the me tab,
 * post forms to the server and wait for toasts. openCentre() signs in and taps the user icon, then
 * builds PersonalCenterActivity from the intent that tap started. After each password change the
 * test signs in straight at LoginServlet to see which password the server now accepts: code 000
 * means accepted and 003 means refused.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.fragment.MeTab.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.fragment.MeTab;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /**
     * Types the old and new passwords and taps the change button; the result arrives later as a
     * toast.
     */
    private static void changePwd(Activity centre, String oldPwd, String newPwd) {
        ((TextView) centre.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((TextView) centre.findViewById(R.id.et_new_pwd)).setText(newPwd);
        centre.findViewById(R.id.btn_alt_pwd).performClick();
    }

    /** Signs in on the me tab and opens the personal centre with a tap on the icon. */
    private static PersonalCenterActivity openCentre(String name, String pwd) throws Exception {
        MainActivity activity = MeTab.open();
        MeTab.signedIn(activity, name, pwd);
        activity.findViewById(R.id.iv_user_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNameAndChangesThePassword() throws Exception {
        // A unique name gives each run a fresh user, so passwords left by earlier runs on the
        // server don't matter.
        String name = MeTab.unique("fay");
        PersonalCenterActivity centre = openCentre(name, "old");
        assertEquals(name, ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());

        changePwd(centre, "old", "new");
        waitForToast(centre.getString(R.string.alt_pwd_succeed));
        // After the change the old password is refused and the new one accepted, which shows that
        // the server itself changed, not only the screen.
        assertEquals("003", MeTab.post("LoginServlet", "name", name, "pwd", "old", "loginMethod", "1").code);
        assertEquals("000", MeTab.post("LoginServlet", "name", name, "pwd", "new", "loginMethod", "1").code);
    }

    @Test
    public void aWrongOldPasswordOrAnEmptyNewOneIsRefused() throws Exception {
        String name = MeTab.unique("gus");
        PersonalCenterActivity centre = openCentre(name, "old");

        changePwd(centre, "bad", "new");
        waitForToast(centre.getString(R.string.old_pwd_verify_failure));
        // An empty new password is refused before anything is sent, even with the right old
        // password.
        changePwd(centre, "old", "");
        waitForToast(centre.getString(R.string.pwd_cannot_null));
        // Neither refused change reached the server, so the original password still signs in.
        assertEquals("000", MeTab.post("LoginServlet", "name", name, "pwd", "old", "loginMethod", "1").code);
    }
}
