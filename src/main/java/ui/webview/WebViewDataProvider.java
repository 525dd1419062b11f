package ui.webview;

/** The last snapshot of the controls that the floating window's page reported. */
public class WebViewDataProvider {

    public static HtmlParamBean mHtmlParamBean;

    /** The page's controls, by kind. */
    public static class HtmlParamBean {
        public TxtControl[] text;
        public RadioControl[] radio;
        public CheckBoxControl[] checkbox;
        public SelectControl[] select;
    }
}
