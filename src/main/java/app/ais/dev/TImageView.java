package app.ais.dev;

import android.content.Context;
import android.widget.ImageView;

/** An image of a script's own screen, with the images it shows when up and pressed. */
public class TImageView extends ImageView {
    private String mDomimage;
    private String mUPimage;

    public TImageView(Context context) {
        super(context);
    }

    public String getDomimage() {
        return mDomimage;
    }

    public void setDomimage(String value) {
        mDomimage = value;
    }

    public String getUPimage() {
        return mUPimage;
    }

    public void setUPimage(String value) {
        mUPimage = value;
    }
}
