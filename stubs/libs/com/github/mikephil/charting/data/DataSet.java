/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * A list of entries with their colours; the label it is given is not kept.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class DataSet<E extends Entry> {

    private final List<E> entries;
    protected List<Integer> colors = Collections.singletonList(0xFF90A4AE);
    private float valueTextSize = 10f;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
    }

    public List<E> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** One colour for every entry. */
    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    /** The colour of the entry at index; the colours repeat when there are fewer of them. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
