/*
 * Fetches the store's banner, its script pages and a script's detail, and reports each result to a
 * DiscoverContract.View. Every reply is a Base64 JSON string that decode turns into the wanted
 * type, or into null. start loads the banner and page 1; loadRemoteScript asks for the page after
 * mPage, which moves only when a page decodes. Replies that arrive after the view stops being
 * active are dropped.
 */
package ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;
import ui.data.DetailData;
import ui.data.source.RemoteScript;
import ui.util.Base64Util;
import ui.util.StringNamesUtil;

/** Loads the store's banner, its pages of scripts and a script's detail, and hands them to the view. */
public class DiscoverPresenter implements DiscoverContract.Presenter {

    /** One page of ScriptServlet: its scripts, and hasMore 0 when no further page exists. */
    public static class ScriptPage {
        /**
         * Gson leaves it at 0 when the reply has no hasMore key, and 0 reads as the last page.
         */
        public int hasMore;
        public List<RemoteScript> list;
    }

    private final DiscoverContract.View mView;
    /** The last page loaded. */
    private int mPage = 1;

    public DiscoverPresenter(DiscoverContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        new SimpleRetrofitLogin().rotationImgServlet(new OnHttpResultListener() {
            @Override
            public void onHttpResult(Object result) {
                List<String> imgUrls = decode(result, new TypeToken<List<String>>() {}.getType());
                if (!mView.isActive()) {
                    return;
                }
                if (imgUrls != null) {
                    mView.showLoadBannerSuccess(imgUrls);
                } else {
                    mView.showLoadBannerFail();
                }
            }
        }, StringNamesUtil.REGIST_SERVER_URL_FRONT, StringNamesUtil.ROTATE_IMAGE_URL_END);
        // Runs alongside the banner request, so the two replies may arrive in either order.
        loadPage(1);
    }

    @Override
    public void loadRemoteScript() {
        // With mPage at 3 this asks for page 4. If page 4 fails, mPage stays 3 and the next call
        // asks for page 4 again.
        loadPage(mPage + 1);
    }

    @Override
    public void loadDetailScript(long id) {
        new SimpleRetrofitLogin().downloadDetailDataServlet(new OnHttpResultListener() {
            @Override
            public void onHttpResult(Object result) {
                DetailData detailData = decode(result, DetailData.class);
                if (!mView.isActive()) {
                    return;
                }
                if (detailData != null) {
                    mView.showLoadDetailScriptSuccess(detailData);
                } else {
                    mView.showLoadDetailScriptFail();
                }
            }
        }, StringNamesUtil.REGIST_SERVER_URL_FRONT, StringNamesUtil.DOWNLOAD_DETAIL_URL_END, String.valueOf(id));
    }

    /** Page 1 refreshes the list, a later page adds to it. */
    private void loadPage(final int page) {
        new SimpleRetrofitLogin().scriptServlet(new OnHttpResultListener() {
            @Override
            public void onHttpResult(Object result) {
                ScriptPage scriptPage = decodePage(result);
                // The active check comes before mPage moves, so a reply for a view that is gone
                // leaves the page count unchanged.
                if (!mView.isActive()) {
                    return;
                }
                if (scriptPage != null) {
                    mPage = page;
                }
                // Page 1 goes to the refresh callbacks and later pages go to the load-more
                // callbacks.
                if (page == 1 && scriptPage != null) {
                    mView.showRefreshScriptSuccess(scriptPage.list, scriptPage.hasMore);
                } else if (page == 1) {
                    mView.showRefreshScriptFail();
                } else if (scriptPage != null) {
                    mView.showLoadScriptSuccess(scriptPage.list, scriptPage.hasMore);
                } else {
                    mView.showLoadScriptFail();
                }
            }
        }, StringNamesUtil.REGIST_SERVER_URL_FRONT, StringNamesUtil.SCRIPT_LIST_URL_END, String.valueOf(page));
    }

    /** A ScriptServlet reply (Base64 of JSON) as a page, or null when there is none or it does not decode. */
    public static ScriptPage decodePage(Object result) {
        ScriptPage scriptPage = decode(result, ScriptPage.class);
        // A reply that decodes but has no list counts as a failure, so callers can use list
        // without a null check.
        return scriptPage != null && scriptPage.list != null ? scriptPage : null;
    }

    private static <T> T decode(Object result, Type type) {
        // Covers a null reply and any reply that is not text.
        if (!(result instanceof String)) {
            return null;
        }
        try {
            return new Gson().fromJson(Base64Util.base64DecodeString((String) result, "utf-8"), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
