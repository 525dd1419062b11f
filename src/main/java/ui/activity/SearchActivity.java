/*
 * Searches the store's script list and shows every matching page. search clears the list,
 * increments mSearchCount and starts searchPage at page 1. Each reply appends its page and, while
 * hasMore is not 0, asks for the next page. Every request carries the number of the search it
 * belongs to, so replies to an earlier search are dropped. Clicking a row opens DetailActivity
 * with that script's fields.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ais.jg.clx.R;

import java.util.ArrayList;

import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;
import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.adapter.AdapterGameItem;
import ui.data.source.RemoteScript;
import ui.fragment.DiscoverPresenter;
import ui.util.StringNamesUtil;
import ui.util.ToastUtil;

/** The store's search: the scripts whose name holds the key, every page of them; a row opens its detail. */
public class SearchActivity extends Activity {

    @ViewId(R.id.et_search_key)
    private EditText mEtSearchKey;
    @ViewId(R.id.btn_search)
    private Button mBtnSearch;
    @ViewId(R.id.lv_search_list)
    private ListView mListView;

    private AdapterGameItem mAdapterGameItem;
    /** Counts the searches; the pages of every earlier search are dropped. */
    private int mSearchCount;

    public static void startSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Injector.inject(this, getWindow().getDecorView());
        // Starts with no rows; null means there is no initial list.
        mAdapterGameItem = new AdapterGameItem(this, null);
        mListView.setAdapter(mAdapterGameItem);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RemoteScript model = mAdapterGameItem.getItem(position);
                DetailActivity.startDetail(SearchActivity.this, model.getId(), model.getTitle(), model.getImgUrl(), model.getDate());
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a key made only of spaces counts as empty.
                search(mEtSearchKey.getText().toString().trim());
            }
        });
    }

    private void search(String key) {
        if (key.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.search_key_empty));
            return;
        }
        // Incremented before the first request, so replies tagged with an older number fail the
        // check in searchPage. For example, if search 1 is still running and a new search makes
        // the count 2, the page replies for search 1 are ignored.
        mSearchCount++;
        mAdapterGameItem.refreshData(new ArrayList<RemoteScript>());
        searchPage(key, 1, mSearchCount);
    }

    private void searchPage(final String key, final int page, final int search) {
        new SimpleRetrofitLogin().searchScriptServlet(new OnHttpResultListener() {
            @Override
            public void onHttpResult(Object result) {
                // Also drops replies once the screen is finishing, before any view is touched.
                if (search != mSearchCount || isFinishing()) {
                    return;
                }
                DiscoverPresenter.ScriptPage scriptPage = DiscoverPresenter.decodePage(result);
                // A failed page stops the chain, and the pages already shown stay in the list.
                if (scriptPage == null) {
                    ToastUtil.showToast(SearchActivity.this, getString(R.string.html_load_script_list_date_failed));
                    return;
                }
                mAdapterGameItem.loadMoreData(scriptPage.list);
                // Pages are fetched one after another, each started from the previous page's
                // reply, until hasMore is 0.
                if (scriptPage.hasMore != 0) {
                    searchPage(key, page + 1, search);
                } else if (mAdapterGameItem.getCount() == 0) {
                    ToastUtil.showToast(SearchActivity.this, getString(R.string.search_no_result));
                }
            }
        }, StringNamesUtil.REGIST_SERVER_URL_FRONT, StringNamesUtil.SCRIPT_LIST_URL_END, String.valueOf(page), key);
    }
}
