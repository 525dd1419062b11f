package ui.bean;

/** One script app of the more-apps list, as the server describes it. */
public class Script_Apps {
    public String pageName;
    public String scriptName;
    public String id;
    public String instructions;
    public String url;
    public String imgFile;
}
