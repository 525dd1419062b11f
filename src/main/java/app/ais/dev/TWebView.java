package app.ais.dev;

import android.content.Context;
import android.webkit.WebView;

/** A web view of a script's own screen, with how it opens links ("外部": in an outside browser) and its page callbacks. */
public class TWebView extends WebView {
    private String mJumpWay;
    private String mPageStarted;
    private String mPageFinished;
    private String mReceivedError;

    public TWebView(Context context) {
        super(context);
    }

    public String getJumpWay() {
        return mJumpWay;
    }

    public void setJumpWay(String value) {
        mJumpWay = value;
    }

    public String getPageStarted() {
        return mPageStarted;
    }

    public void setPageStarted(String value) {
        mPageStarted = value;
    }

    public String getPageFinished() {
        return mPageFinished;
    }

    public void setPageFinished(String value) {
        mPageFinished = value;
    }

    public String getReceivedError() {
        return mReceivedError;
    }

    public void setReceivedError(String value) {
        mReceivedError = value;
    }
}
