/*
 * Holds one store script as Gson fills it from the JSON keys id, title, imgUrl and date; the class
 * has only getters.
 */
package ui.data.source;

/** One script of the store's list. */
public class RemoteScript {

    private long id;
    private String title;
    private String imgUrl;
    private String date;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDate() {
        return date;
    }
}
