/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The chart's content area in pixels, where the data is drawn; the chart sets it before each draw.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
