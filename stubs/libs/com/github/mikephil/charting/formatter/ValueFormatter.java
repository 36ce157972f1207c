/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Turns an axis value into its label: whole numbers without decimals, others as they are.
 */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
