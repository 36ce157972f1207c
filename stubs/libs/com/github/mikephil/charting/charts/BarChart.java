/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Draws each entry as a bar from zero to its value, in its data set's colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends AxisChart<BarData> {

    private boolean drawBarShadow;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /** When on, a light grey bar fills each slot's full height behind its bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void drawValues(Canvas canvas, BarData data, Transformer transformer) {
        float half = data.getBarWidth() / 2f;
        RectF content = getViewPortHandler().getContentRect();
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntries().get(i);
                RectF bar = new RectF(transformer.xToPixel(e.getX() - half), transformer.yToPixel(e.getY()),
                        transformer.xToPixel(e.getX() + half), transformer.yToPixel(0f));
                bar.sort();
                if (drawBarShadow) {
                    barPaint.setColor(Color.LTGRAY);
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, barPaint);
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
            }
        }
    }
}
