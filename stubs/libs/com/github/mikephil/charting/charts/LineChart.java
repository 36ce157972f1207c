/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Draws each data set as a line through its entries, with a circle on each point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Draws only the lines and the point circles, with no value labels, highlighting or touch
 * handling, unlike MPAndroidChart's LineChart, which also draws value text and lets the user drag,
 * zoom and highlight points.
 */
public class LineChart extends AxisChart<LineData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas, LineData data, Transformer transformer) {
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntries().get(i);
                if (i == 0) path.moveTo(transformer.xToPixel(e.getX()), transformer.yToPixel(e.getY()));
                else path.lineTo(transformer.xToPixel(e.getX()), transformer.yToPixel(e.getY()));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float x = transformer.xToPixel(e.getX()), y = transformer.yToPixel(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                }
            }
        }
    }
}
