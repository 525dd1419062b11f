package ui.webview;

/** A check box of a script's page, as the page reports it. */
public class CheckBoxControl {
    public String id;
    public String value;
    public boolean check;
}
