/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * One bar: its slot on the x axis and its height.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
