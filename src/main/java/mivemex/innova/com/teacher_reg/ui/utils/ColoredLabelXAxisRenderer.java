/*
 * Plugs into an MPAndroidChart x axis in place of the stock renderer. It changes the shared label
 * paint's colour just before the stock code draws each label, so one axis can show labels in
 * several colours.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each x-axis label in its own colour: the label at index i takes colours.get(i).
 */
public class ColoredLabelXAxisRenderer extends XAxisRenderer {

    private final List<Integer> colours;

    public ColoredLabelXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer, List<Integer> colours) {
        super(viewPortHandler, xAxis, transformer);
        this.colours = colours;
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, int index) {
        // labelPaint is shared by every label, so the colour is set again before each one. The
        // list needs an entry for every index the axis draws, or get throws.
        labelPaint.setColor(colours.get(index));
        super.drawLabel(c, formattedLabel, x, y, index);
    }
}
