/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The data sets a chart shows.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<S extends DataSet<?>> {

    protected final List<S> dataSets = new ArrayList<>();

    public List<S> getDataSets() {
        return dataSets;
    }
}
