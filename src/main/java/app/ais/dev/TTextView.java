package app.ais.dev;

import android.content.Context;
import android.widget.TextView;

/** A text of a script's own screen, with the kind of link it makes and the link's address. */
public class TTextView extends TextView {
    private String mTextLinKmode;
    private String mTextLinaddress;

    public TTextView(Context context) {
        super(context);
    }

    public String getTextLinKmode() {
        return mTextLinKmode;
    }

    public void setTextLinKmode(String value) {
        mTextLinKmode = value;
    }

    public String getTextLinaddress() {
        return mTextLinaddress;
    }

    public void setTextLinaddress(String value) {
        mTextLinaddress = value;
    }
}
