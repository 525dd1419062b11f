/*
 * Tests the feedback screen reached from the me tab. open() sets the signed-in user id, taps the
 * feedback item, builds SuggestionsFeedBack from the started intent, fills in phone, QQ number and
 * text, and taps send. The server appends each received message to opinions.log, which the tests
 * read to see what was sent.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.fragment.MeTab.waitForToast;

import android.content.Intent;
import android.widget.TextView;

import com.ais.jg.clx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;
import ui.fragment.MeFragment;
import ui.fragment.MeTab;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsFeedBackTest {

    /**
     * One line per message: user id, phone, QQ number and text, separated by tabs.
     */
    private static final File LOG = new File(TestServer.LOG_DIR, "opinions.log");

    /** Opens the feedback screen from the me tab's feedback item, as the user with the given id. */
    private static SuggestionsFeedBack open(MainActivity activity, String userId, String content) throws Exception {
        // The static user id is what the feedback screen sends: with 42 the logged line starts
        // with 42.
        MeFragment.mUserId = userId;
        activity.findViewById(R.id.freeback_iv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SuggestionsFeedBack feedBack = Robolectric.buildActivity(SuggestionsFeedBack.class, intent).setup().get();
        ((TextView) feedBack.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) feedBack.findViewById(R.id.et_qq)).setText("12345");
        ((TextView) feedBack.findViewById(R.id.et_content)).setText(content);
        feedBack.findViewById(R.id.btn_send).performClick();
        return feedBack;
    }

    @Test
    public void sendsPhoneQqAndTextWithTheUserId() throws Exception {
        // The log keeps lines from earlier runs, so unique text makes the contains check match
        // only this run's line.
        String content = MeTab.unique("more scripts please ");
        SuggestionsFeedBack feedBack = open(MeTab.open(), "42", content);
        waitForToast(feedBack.getString(R.string.feedback_received));
        assertTrue(Files.readString(LOG.toPath()).contains("42\t13800000000\t12345\t" + content + "\n"));
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        // The log length and toast count are taken before the tap, so the checks below can show
        // that nothing was added.
        long logLength = LOG.length();
        MainActivity activity = MeTab.open();
        int toasts = ShadowToast.shownToastCount();
        SuggestionsFeedBack feedBack = open(activity, null, "  ");
        assertEquals(feedBack.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        // The wait gives a wrongly sent request time to come back with its own toast; exactly one
        // toast, the empty-text one, and an unchanged log show nothing went out.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(logLength, LOG.length());
    }
}
