/*
 * Checks that MainActivity opens on the local tab and that each bottom radio button shows its own
 * fragment. shownTitle() takes the last fragment in the fragment manager's list that is not
 * hidden, checks its type and reads its title view. The expected strings are the resource names as
 * they stand: the record tab's fragment shows tab_discover and the discover tab's fragment shows
 * tab_classify.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ais.jg.clx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ui.fragment.DiscoverFragment;
import ui.fragment.LocalFragment;
import ui.fragment.MeFragment;
import ui.fragment.RecordFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Hidden fragments stay in the manager's list, so the shown one is found by the isHidden
     * check, not by its position.
     */
    private static String shownTitle(MainActivity activity, Class<? extends Fragment> type) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertTrue(type.isInstance(shown));
        return ((TextView) shown.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void opensOnTheLocalTabAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity, MainActivity.mActivityThis);
        assertEquals(activity.getString(R.string.tab_home), shownTitle(activity, LocalFragment.class));

        activity.findViewById(R.id.rb_discover).performClick();
        assertEquals(activity.getString(R.string.tab_classify), shownTitle(activity, DiscoverFragment.class));
        activity.findViewById(R.id.rb_record).performClick();
        assertEquals(activity.getString(R.string.tab_discover), shownTitle(activity, RecordFragment.class));
        activity.findViewById(R.id.rb_me).performClick();
        assertEquals(activity.getString(R.string.tab_me), shownTitle(activity, MeFragment.class));
        // Going back to the home tab shows that the local fragment is shown again after the other
        // tabs hid it.
        activity.findViewById(R.id.rb_home).performClick();
        assertEquals(activity.getString(R.string.tab_home), shownTitle(activity, LocalFragment.class));
        // Drains work the tab switches posted, so none of it is left over at the end of the test.
        ShadowLooper.idleMainLooper();
    }
}
