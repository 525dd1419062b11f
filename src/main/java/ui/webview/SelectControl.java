package ui.webview;

/** A select control of a script's page, as the page reports it: its chosen text and index. */
public class SelectControl {
    public String id;
    public String value;
    public int index;
}
