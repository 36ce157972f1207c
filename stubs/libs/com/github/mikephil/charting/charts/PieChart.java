/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Draws the entries as slices of one circle, sized by their share of the total, in the data set's colours.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws only the slices and the hole, with no entry or value labels, so setUsePercentValues
 * changes nothing here, unlike MPAndroidChart, whose labels then show each slice's share in
 * percent.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        for (PieDataSet set : data.getDataSets()) {
            float total = 0f;
            for (PieEntry e : set.getEntries()) total += Math.abs(e.getY());
            float start = -90f;
            for (int i = 0; total > 0f && i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntries().get(i).getY()) / total * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
        if (drawHoleEnabled) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2f, paint);
        }
    }
}
