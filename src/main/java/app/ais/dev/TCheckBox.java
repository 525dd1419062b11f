/*
 * Holds the image paths and callback name that UserActivity copies from a check box's attributes
 * in the UI file before passing the box to Utils.ChangeCheckBox.
 */
package app.ais.dev;

import android.content.Context;
import android.widget.CheckBox;

/** A check box of a script's own screen, with its checked and unchecked images and its callback. */
public class TCheckBox extends CheckBox {
    /**
     * Both image paths start empty, not null, and UserActivity also passes "" when the attribute
     * is absent.
     */
    private String mCheckedImagepath = "";
    private String mUncheckedImagepath = "";
    /**
     * Stays null when the UI file gives no oncheckedchange attribute.
     */
    private String mOnCheckedChangeName;

    public TCheckBox(Context context) {
        super(context);
    }

    public String getCheckedImagepath() {
        return mCheckedImagepath;
    }

    public void setCheckedImagepath(String value) {
        mCheckedImagepath = value;
    }

    public String getUncheckedImagepath() {
        return mUncheckedImagepath;
    }

    public void setUncheckedImagepath(String value) {
        mUncheckedImagepath = value;
    }

    public String getOnCheckedChangeName() {
        return mOnCheckedChangeName;
    }

    public void setOnCheckedChangeName(String value) {
        mOnCheckedChangeName = value;
    }
}
