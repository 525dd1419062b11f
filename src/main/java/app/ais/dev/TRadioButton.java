package app.ais.dev;

import android.content.Context;
import android.widget.RadioButton;

/** A radio button of a script's own screen, with its images, its callback and its group (buttons of an equal group index exclude each other). */
public class TRadioButton extends RadioButton {
    private String mCheckedImagepath = "";
    private String mUncheckedImagepath = "";
    private String mOnCheckedChangeName;
    private int mIsInclex;

    public TRadioButton(Context context) {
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

    public int getIsInclex() {
        return mIsInclex;
    }

    public void setIsInclex(int value) {
        mIsInclex = value;
    }
}
