/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * What the x and y axes share: grid lines, the axis line and the label typeface.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private Typeface typeface;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
