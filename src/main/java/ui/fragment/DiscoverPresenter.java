package ui.fragment;

/** Loads the store's banner and pages for the discover screen. [store] completes it. */
public class DiscoverPresenter implements DiscoverContract.Presenter {

    private final DiscoverContract.View mView;

    public DiscoverPresenter(DiscoverContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadRemoteScript() {
    }
}
