/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The slices of a pie, each in its own colour.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** One colour per slice, in entry order. */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
