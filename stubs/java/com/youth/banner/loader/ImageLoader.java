/*
 * Stand-in for the banner library's image loader (com.youth.banner), which no registry serves:
 * only the member that the app calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows one banner image in an ImageView. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
