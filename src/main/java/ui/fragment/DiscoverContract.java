package ui.fragment;

import java.util.List;

import ui.data.DetailData;
import ui.data.source.RemoteScript;

/** What the discover screen and its presenter say to each other. */
public interface DiscoverContract {

    interface View {
        /** hasMore: 0 when no further page exists. */
        void showLoadScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore);

        void showLoadScriptFail();

        void showLoadBannerSuccess(List<String> imgUrls);

        void showLoadBannerFail();

        void showRefreshScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore);

        void showRefreshScriptFail();

        void showLoadDetailScriptSuccess(DetailData detailData);

        void showLoadDetailScriptFail();

        boolean isActive();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /** The banner and the first page. */
        void start();

        /** The next page. */
        void loadRemoteScript();

        /** The detail of one script. */
        void loadDetailScript(long id);
    }
}
