package ui.webview;

/** A text control of a script's page, as the page reports it. */
public class TxtControl {
    public String id;
    public String value;
}
