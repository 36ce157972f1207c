/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * Base of the bar and line charts: the axes, the value-to-pixel transformer and the x-axis renderer.
 * It fits the data into the content area, lets the chart draw its values, then draws the axis lines
 * and the x labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisChart<D extends ChartData<?>> extends Chart<D> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, transformer);
    private boolean scaleEnabled = true;
    private float extraBottomOffset;
    private final Paint axisPaint = new Paint();

    protected AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.GRAY);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** The one transformer, used by both axes. */
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return transformer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        this.xAxisRenderer = xAxisRenderer;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Space in dp added under the x labels. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Nothing is animated: the chart is simply drawn again. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, D data) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        if (!Float.isNaN(axisLeft.getAxisMinimum())) yMin = axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? yMax * (1f + axisLeft.getSpaceTop() / 100f) : axisLeft.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1f;

        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(8), getPaddingTop() + dp(8), getWidth() - getPaddingRight() - dp(8),
                getHeight() - getPaddingBottom() - dp(24 + extraBottomOffset));
        // Half a slot on each side, so the first and last bars are not cut.
        transformer.setValueRange(xMin - 0.5f, xMax + 0.5f, yMin, yMax);
        drawValues(canvas, data, transformer);

        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled())
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled())
            canvas.drawLine(content.right, content.top, content.right, content.bottom, axisPaint);
        if (xAxis.isDrawAxisLineEnabled())
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        xAxisRenderer.renderAxisLabels(canvas, xMin, xMax);
    }

    /** Draws the entries, placed through the transformer. */
    protected abstract void drawValues(Canvas canvas, D data, Transformer transformer);
}
