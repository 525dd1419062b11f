/*
 * Tests SearchActivity against the stub server. Before each test the server is started and a new
 * search screen is opened. search() types a key and taps the search button; titles() reads the
 * RemoteScript titles now in the result list. Replies arrive on background threads, so checks on
 * them wait with Poll.until, while the empty-key case is checked at once.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ais.jg.clx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;
import ui.Poll;
import ui.data.source.RemoteScript;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity mSearch;
    private ListView mList;

    @Before
    public void openSearch() throws Exception {
        TestServer.start();
        mSearch = Robolectric.setupActivity(SearchActivity.class);
        mList = (ListView) mSearch.findViewById(R.id.lv_search_list);
    }

    private void search(String key) {
        ((EditText) mSearch.findViewById(R.id.et_search_key)).setText(key);
        mSearch.findViewById(R.id.btn_search).performClick();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mList.getAdapter().getCount(); i++) {
            titles.add(((RemoteScript) mList.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void findsEveryPageOfNamesHoldingTheKeyAndARowOpensItsDetail() throws Exception {
        // The key matches regardless of case, and the four titles containing it come back in this
        // order; the test name says they come from every page of results.
        search("ER");
        Poll.until(() -> mList.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("Clicker", "Fisher", "Sorter", "Counter"), titles());

        // A new search replaces the earlier results, leaving only Fisher, whose row opens
        // DetailActivity with id 3.
        search("fish");
        Poll.until(() -> titles().equals(Arrays.asList("Fisher")));
        mList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3L, detail.getLongExtra("id", 0));

        // No match gives a toast and an empty list.
        search("nothing");
        Poll.until(() -> mSearch.getString(R.string.search_no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mList.getAdapter().getCount());
    }

    @Test
    public void aRepeatedSearchListsEachMatchOnce() throws Exception {
        // Both searches reach the server. After the first reply fills the list, the test waits so
        // the second reply also arrives, and there must still be one row, not the same match
        // twice.
        search("fish");
        search("fish");
        Poll.until(() -> mList.getAdapter().getCount() == 1);
        Thread.sleep(300); // the earlier search's reply comes too
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Fisher"), titles());
    }

    @Test
    public void anEmptyKeySearchesNothingAndSaysSo() {
        // A key of spaces counts as empty, so the toast appears at once and no request is made.
        search("  ");
        assertEquals(mSearch.getString(R.string.search_key_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mList.getAdapter().getCount());
    }
}
