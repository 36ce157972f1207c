/*
 * Stand-in for PhotoView (not served by any registry here), written from the app's calls: the gallery shows
 * its pictures in it through Glide, so it is a plain ImageView (no zoom).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
