/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Draws the x labels under the chart's content area. A subclass changes a label's look by overriding
 * drawLabel, which the chart calls once per label with the label's index, and by setting labelPaint there.
 */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler viewPortHandler;
    protected final XAxis xAxis;
    protected final Transformer transformer;
    /** The paint every label is drawn with. */
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        this.viewPortHandler = viewPortHandler;
        this.xAxis = xAxis;
        this.transformer = transformer;
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10f * Resources.getSystem().getDisplayMetrics().scaledDensity);
        labelPaint.setColor(Color.DKGRAY);
    }

    /**
     * Draws a label at every granularity step from xMin to xMax, widening the step until no more than the
     * axis's label count fit.
     */
    public void renderAxisLabels(Canvas c, float xMin, float xMax) {
        labelPaint.setTypeface(xAxis.getTypeface());
        float granularity = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        float start = (float) Math.ceil(xMin / granularity) * granularity;
        float step = granularity;
        while (xAxis.getLabelCount() > 0 && Math.floor((xMax - start) / step) + 1 > xAxis.getLabelCount())
            step += granularity;
        float y = viewPortHandler.getContentRect().bottom + labelPaint.getTextSize() * 1.5f;
        for (float x = start; x <= xMax; x += step)
            drawLabel(c, xAxis.getValueFormatter().getFormattedValue(x), transformer.xToPixel(x), y, Math.round(x));
    }

    /**
     * Draws one label centred on x, with its baseline at y. index is the label's x value rounded, the index
     * that IndexAxisValueFormatter looks its label up with.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, int index) {
        c.drawText(formattedLabel, x, y, labelPaint);
    }
}
