/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The chart's legend; the app only switches it off.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
