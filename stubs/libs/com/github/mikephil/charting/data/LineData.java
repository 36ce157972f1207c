/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }
}
