/*
 * Drives the discover tab of MainActivity under Robolectric against the in-process test server.
 * Before each test, the server and activity start, the tab is selected, and the setup waits until
 * the first page of two rows has loaded and refreshing has stopped. Tests page through the list
 * with pullUp, which scrolls to the end and feeds the RefreshLayout a synthetic upward drag, then
 * poll the row count as pages arrive. rows and title read the adapter while skipping the list's
 * header view.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ais.jg.clx.R;
import com.youth.banner.Banner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;
import ui.Poll;
import ui.activity.DetailActivity;
import ui.activity.MainActivity;
import ui.activity.SearchActivity;
import ui.widget.RefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    private MainActivity mActivity;
    private ListView mList;
    private RefreshLayout mLayout;

    @Before
    public void openDiscoverTab() throws Exception {
        TestServer.start();
        mActivity = Robolectric.setupActivity(MainActivity.class);
        mActivity.findViewById(R.id.rb_discover).performClick();
        mList = (ListView) mActivity.findViewById(R.id.lv_game_list);
        mLayout = (RefreshLayout) mActivity.findViewById(R.id.swipe_container);
        // The first page holds two rows. The wait also needs the refresh indicator off, so no test
        // starts its own pulls while the initial load is still settling.
        Poll.until(() -> rows() == 2 && !mLayout.isRefreshing());
    }

    private int rows() {
        // The adapter count includes the ListView's header views, so subtracting them leaves data
        // rows. For example, 3 adapter items with 1 header give 2 rows.
        return mList.getAdapter().getCount() - mList.getHeaderViewsCount();
    }

    private String title(int row) {
        // Offset by one to step over a single header at adapter position 0, so title(0) reads the
        // first data row.
        return ((ui.data.source.RemoteScript) mList.getAdapter().getItem(row + 1)).getTitle();
    }

    /** Scrolls the list to its end and pulls it up. */
    private void pullUp() {
        // Selecting the last position scrolls to the end. The 50 ms idle lets the main looper run
        // the resulting layout before the gesture starts.
        mList.setSelection(mList.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // All three events share t as their down time. Down at y=400, move to y=100, up 100 ms
        // later: a 300-pixel upward drag, which the layout is expected to treat as a pull-up to
        // load more.
        long t = SystemClock.uptimeMillis();
        mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void listFillsWithBannerAndPagesToItsEnd() throws Exception {
        assertEquals(5, ((Banner) mActivity.findViewById(R.id.banner)).getChildCount());
        assertEquals("Clicker", title(0));
        // The first pull takes the list from 2 to 4 rows and the second from 4 to 5, so the last
        // page is short. title(4) is the fifth and last row.
        pullUp();
        Poll.until(() -> rows() == 4);
        pullUp();
        Poll.until(() -> rows() == 5);
        assertEquals("Counter", title(4));
    }

    @Test
    public void pagingEndsUntilARefreshReplacesTheList() throws Exception {
        pullUp();
        Poll.until(() -> rows() == 4);
        pullUp();
        Poll.until(() -> rows() == 5);
        // A one-element array lets the lambda below bump the count, since a lambda may only
        // capture effectively final locals.
        int[] loads = {0};
        // Replaces the fragment's load listener with a counter. A pull-up after the short last
        // page must not reach it.
        mLayout.setOnLoadListener(() -> loads[0]++);
        pullUp();
        assertEquals(0, loads[0]);

        // The cast depends on the discover fragment sitting at index 1 of the fragment manager's
        // list. Calling onRefresh directly reloads the first page.
        DiscoverFragment fragment = (DiscoverFragment) mActivity.getSupportFragmentManager().getFragments().get(1);
        fragment.onRefresh();
        Poll.until(() -> rows() == 2);
        assertEquals("Clicker", title(0));
        pullUp();
        pullUp();
        // After the refresh, pulling up is allowed again. The counting listener loads nothing, and
        // the test expects one call from the two pulls.
        assertEquals(1, loads[0]);
    }

    @Test
    public void rowOpensDetailAndLogsTheClickAndSearchBoxOpensSearch() throws Exception {
        // nanoTime makes the user id unique, so the matching line in the server's shared click log
        // belongs to this run.
        String user = "u" + System.nanoTime();
        MeFragment.mUserId = user;
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        try {
            // With one header, position 2 is the second data row, which the test expects to be
            // "Checkin" with id 2.
            mList.performItemClick(null, 2, mList.getItemIdAtPosition(2));
        } finally {
            MeFragment.mUserId = null;
        }
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("id", 0));
        assertEquals("Checkin", detail.getStringExtra("title"));
        File log = new File(TestServer.LOG_DIR, "click-logs.txt");
        String line = "userId=" + user + "\tscriptId=2\tmark=" + mActivity.getString(R.string.find_listview_click);
        // The server writes the click log asynchronously, so the check polls until the file holds
        // the full tab-separated line. That line includes the ANDROID_ID set above and the fixed
        // MAC value.
        Poll.until(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(line + "\tmarkInfo=" + mActivity.getString(R.string.find_listview_click_info)
                + "\tdeviceNo=dev42\tmac=02:00:00:00:00:00"));

        mActivity.findViewById(R.id.et_search_key).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
