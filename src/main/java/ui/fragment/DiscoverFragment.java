/*
 * Shows a pull-to-refresh list of remote scripts with an image banner on top, and opens a script's
 * detail screen or the search screen on tap. A DiscoverPresenter is created with this fragment as
 * its view. A pull-down calls the presenter's start(), and reaching the list end calls
 * loadRemoteScript(). The presenter answers through the show... callbacks, which never touch views
 * themselves; they post a message code plus data to mHandler. processHandler then sets banner
 * images, replaces or appends list rows, and updates the refresh and load-more states of the swipe
 * layout.
 */
package ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.youth.banner.Banner;

import java.util.List;

import ui.activity.DetailActivity;
import ui.activity.SearchActivity;
import ui.adapter.AdapterGameItem;
import ui.data.DetailData;
import ui.data.source.RemoteScript;
import ui.util.SendUserClickLogsUtil;
import ui.widget.RefreshLayout;

public class DiscoverFragment extends BaseFragment implements DiscoverContract.View, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Message codes shared by sendHandlerMsg and processHandler; a code that processHandler has no
     * case for is ignored by its switch.
     */
    private static final int HANDLER_UPDATE_BANNER = 1;
    private static final int HANDLER_UPDATE_SCRIPT = 2;
    private static final int HANDLER_LOAD_SCRIPT = 3;
    private static final int HANDLER_LOAD_SCRIPT_FAIL = 4;
    RefreshLayout mSwipeLayout;
    ListView mListView;
    TextView mTvTitle;
    EditText mEtSearchKey;
    private Banner mBanner;

    private AdapterGameItem mAdapterGameItem;//列表适配器

    /**
     * Set once in init; onRefresh and onLoad both dereference it, so neither may run before init.
     */
    private DiscoverContract.Presenter mPresenter;
    private OnClickListenerlmpl mOnClickListenerlmpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutId. The three steps run in this
        // order because initList needs mListView from initView, and init starts the first load,
        // which needs the adapter in place to receive rows.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        initList();
        init();

        return view;
    }

    private void init() {
        // The presenter must be set before onRefresh below, since onRefresh calls
        // mPresenter.start().
        DiscoverPresenter mDiscoverPresenter = new DiscoverPresenter(this);
        setPresenter(mDiscoverPresenter);

        //refresh
        mSwipeLayout.setRefreshing(true);
        // Calling onRefresh directly does not animate the spinner, hence setRefreshing(true) just
        // before; the spinner is cleared when a HANDLER_UPDATE_SCRIPT message is processed.
        onRefresh();
    }

    private void initView(View view) {
        mSwipeLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (ListView) view.findViewById(R.id.lv_game_list);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mEtSearchKey = (EditText) view.findViewById(R.id.et_search_key);
        mOnClickListenerlmpl = new OnClickListenerlmpl();

        mTvTitle.setText(getString(R.string.tab_classify));

        /** 头布局 */
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.game_list_header, null);
        mBanner = (Banner) headerView.findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        // The banner sits in a header row, so list positions are one ahead of adapter indexes; the
        // click handler below accounts for this.
        mListView.addHeaderView(headerView);

        mSwipeLayout.setColorSchemeResources(R.color.color_40B3F0, R.color.color_2F9BFF, R.color.color_40B3F0,
                R.color.color_99ddff);
        // This fragment receives both pull-down refresh (onRefresh) and bottom-of-list load
        // (onLoad) events.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);

        // The search field acts only as a button: a click logs the event and opens SearchActivity.
        mEtSearchKey.setOnClickListener(mOnClickListenerlmpl);
    }

    private void initList() {
        mAdapterGameItem = new AdapterGameItem(getActivity(), null);
        mListView.setAdapter(mAdapterGameItem);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses id rather than position because the header shifts positions by one. The
                // list's header wrapper reports id -1 for the banner row, which the bounds check
                // rejects; for data rows the id is then used as the adapter index.
                int index = (int) id;
                int countNum = mAdapterGameItem.getCount();
                if (index < countNum && index >= 0) {
                    RemoteScript model = mAdapterGameItem.getItem((int) id);
                    String scriptId = model.getId() + "";
                    String mark = getResources().getString(R.string.find_listview_click);
                    String markInfo = getResources().getString(R.string.find_listview_click_info);
                    // The click is logged with the script id before DetailActivity starts.
                    SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
                    DetailActivity.startDetail(getActivity(), model.getId(),
                            model.getTitle(), model.getImgUrl(), model.getDate());
                }

            }
        });
    }

    public void setSelected(boolean isSelect) {
        if (mBanner == null) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void showLoadScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore) {
        sendHandlerMsg(listRemoteScript, HANDLER_LOAD_SCRIPT, hasMore);
    }

    @Override
    public void showLoadScriptFail() {
        // The fail branch of processHandler ignores obj and arg1; it only blocks further load-more
        // attempts.
        sendHandlerMsg(null, HANDLER_LOAD_SCRIPT_FAIL, 0);
    }

    @Override
    public void showLoadBannerSuccess(List<String> imgUrls) {
        //准备更新
        sendHandlerMsg(imgUrls, HANDLER_UPDATE_BANNER);
    }

    @Override
    public void showLoadBannerFail() {
        //nothing
    }

    @Override
    public void showRefreshScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore) {
        //准备更新
        sendHandlerMsg(listRemoteScript, HANDLER_UPDATE_SCRIPT, hasMore);
    }

    @Override
    public void showRefreshScriptFail() {
    }

    @Override
    public void showLoadDetailScriptSuccess(DetailData detailData) {
        //nothing
    }

    @Override
    public void showLoadDetailScriptFail() {
        //nothing
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently attached to an activity, via isAdded.
        return isAdded();
    }

    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     *
     * @param data
     * @param handlerMsg
     * @param params params[0]:是否有更多数据
     * @param <T>
     */
    private <T> void sendHandlerMsg(List<T> data, int handlerMsg, int... params) {
        // Packs a result into a Message: what holds the code, obj the list (null on failure), and
        // arg1 the first optional int. Banner updates pass no params, so arg1 keeps whatever
        // obtainMessage gives; processHandler reads arg1 only for the script codes, which always
        // pass one.
        Message message = mHandler.obtainMessage();
        message.what = handlerMsg;
        message.obj = data;
        if (params.length > 0) {//有参数
            message.arg1 = params[0];
        }
        mHandler.sendMessage(message);
    }

    @Override
    public void processHandler(Message msg) {
        // Load-more (HANDLER_LOAD_SCRIPT): arg1 0 puts the footer in its no-more state; otherwise
        // the loading flag is cleared so another load can start. New rows are appended. Refresh
        // (HANDLER_UPDATE_SCRIPT): load-more is enabled or disabled from arg1, the spinner stops,
        // and all rows are replaced. Example: a refresh with hasMore 1, then a load with hasMore
        // 0, shows page one, appends page two, and blocks loads until the next refresh.
        switch (msg.what) {
            case HANDLER_UPDATE_BANNER:
                List<String> imgUrls = (List<String>) msg.obj;
                mBanner.setImages(imgUrls);
                mBanner.start();
                break;
            case HANDLER_LOAD_SCRIPT:
                if (msg.arg1 == 0) {
                    mSwipeLayout.setNoMoreLoading(true);//没有更多数据
                }else {
                    mSwipeLayout.setLoading(false);
                }
                mAdapterGameItem.loadMoreData((List<RemoteScript>) msg.obj);
                break;
            case HANDLER_LOAD_SCRIPT_FAIL:
                // A failed page load blocks load-more until a later refresh resets the flag.
                mSwipeLayout.setNoMoreLoading(true);
                break;
            case HANDLER_UPDATE_SCRIPT:
                if (msg.arg1 == 0) {
                    mSwipeLayout.setNoMoreLoading(true);//没有更多数据
                }else {
                    // Resetting to false here is what re-enables load-more after an earlier last
                    // page or failure set it.
                    mSwipeLayout.setNoMoreLoading(false);
                }
                mSwipeLayout.setRefreshing(false);
                mAdapterGameItem.refreshData((List<RemoteScript>) msg.obj);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.start();
    }

    @Override
    public void onLoad() {
        mPresenter.loadRemoteScript();
    }

    private class OnClickListenerlmpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_search_key:
                    // An empty script id marks a click that is not tied to any script.
                    String scriptId = "";
                    String mark = getResources().getString(R.string.search_edittext_click);
                    String markInfo = getResources().getString(R.string.find_edittext_click_info);
                    SendUserClickLogsUtil.sendUserClickLogs(scriptId, mark, markInfo);
                    SearchActivity.startSearch(getActivity());
                    break;
            }
        }
    }
}
