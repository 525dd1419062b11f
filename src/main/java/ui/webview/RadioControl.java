package ui.webview;

/** A radio control of a script's page, as the page reports it. */
public class RadioControl {
    public String id;
    public String value;
    public boolean check;
}
