package ui.webview;

import android.webkit.JavascriptInterface;

import app.ais.dev.TFloatWinService;

import com.google.gson.Gson;

/**
 * The last snapshot of the controls that the floating window's page reported. An instance is the
 * object the page reaches through addJavascriptInterface (see the README for the page contract).
 */
public class WebViewDataProvider {

    public static HtmlParamBean mHtmlParamBean;

    /** The page's controls, by kind. */
    public static class HtmlParamBean {
        public TxtControl[] text;
        public RadioControl[] radio;
        public CheckBoxControl[] checkbox;
        public SelectControl[] select;
    }

    /** The page reports all its controls as JSON: {"text":[..],"radio":[..],"checkbox":[..],"select":[..]}. */
    @JavascriptInterface
    public void setControls(String json) {
        mHtmlParamBean = new Gson().fromJson(json, HtmlParamBean.class);
    }

    /** The page answers a "get_static_text" or "get_button_txt" request. */
    @JavascriptInterface
    public void setReturnedString(String value) {
        TFloatWinService.mJsReturnedString = value;
    }
}
