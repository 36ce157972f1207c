/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Base of the three chart views: keeps the data, description and legend it is given and draws a plain
 * placeholder of the data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<D extends ChartData<?>> extends View {

    private D data;
    private Description description = new Description();
    private final Legend legend = new Legend();

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) drawData(canvas, data);
    }

    /** Draws the placeholder of the data; a chart without data draws nothing. */
    protected abstract void drawData(Canvas canvas, D data);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
