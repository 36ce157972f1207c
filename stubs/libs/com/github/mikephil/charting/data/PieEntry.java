/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * One slice: its value is the entry's y.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    /** The app passes the slice's number as data; nothing reads it back. */
    public PieEntry(float value, Object data) {
        super(0f, value);
    }
}
