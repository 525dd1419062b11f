package ui.bean;

/** One script row of the local and record lists. */
public class RecordItem {

    private String id;
    private String imgUrl;
    private String title;
    private String date;
    /** Where the script's file was downloaded from; null for a script without one. */
    public String mScriptUrl;

    public RecordItem(String id, String imgUrl, String title, String date) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.title = title;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
