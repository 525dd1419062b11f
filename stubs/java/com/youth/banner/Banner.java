/*
 * Stand-in for the banner library's Banner view (com.youth.banner), which no registry serves:
 * only the members that the app calls. It shows each image, side by side, through the given
 * ImageLoader.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends LinearLayout {

    private ImageLoader mImageLoader;
    private final List<Object> mImages = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    /** Shows the images set last. */
    public Banner start() {
        removeAllViews();
        for (Object image : mImages) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mImageLoader.displayImage(getContext(), image, view);
        }
        return this;
    }
}
