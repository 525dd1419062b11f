package ui.data;

/** A script's detail from the store (ScriptDetailServlet): its description and the URL of its file. */
public class DetailData {

    private String detail;
    private String fileUrl;

    public String getDetail() {
        return detail;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
