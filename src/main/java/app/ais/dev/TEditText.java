/*
 * Holds the callback names and side image paths of an edit box on a script's screen, all null
 * until set. UserActivity copies them from the UI file and only then hands the box to the Utils
 * helpers, so those helpers receive the values already filled in.
 */
package app.ais.dev;

import android.content.Context;
import android.widget.EditText;

/** An edit box of a script's own screen, with its focus and text-change callbacks and its side images. */
public class TEditText extends EditText {
    /**
     * Each of the five fields stays null when its attribute (ongetfocus, onlosefocus, leftimage,
     * rightimage, ontextchanged) is absent, because UserActivity copies them with a plain map get.
     */
    private String mOnGetFocusName;
    private String mOnLoseFocusName;
    private String mImageVentLeft;
    private String mImageVentRight;
    private String mAddTextChangedName;

    public TEditText(Context context) {
        super(context);
    }

    public String getOnGetFocusName() {
        return mOnGetFocusName;
    }

    public void setOnGetFocusName(String value) {
        mOnGetFocusName = value;
    }

    public String getOnLoseFocusName() {
        return mOnLoseFocusName;
    }

    public void setOnLoseFocusName(String value) {
        mOnLoseFocusName = value;
    }

    public String getImageVentLeft() {
        return mImageVentLeft;
    }

    public void setImageVentLeft(String value) {
        mImageVentLeft = value;
    }

    public String getImageVentRight() {
        return mImageVentRight;
    }

    public void setImageVentRight(String value) {
        mImageVentRight = value;
    }

    public String getAddTextChangedName() {
        return mAddTextChangedName;
    }

    public void setAddTextChangedName(String value) {
        mAddTextChangedName = value;
    }
}
