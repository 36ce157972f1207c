package mivemex.innova.com.teacher_reg.ui.utils;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each x-axis label in its own colour: the label at index i takes colours.get(i). A label
 * with no colour in the list keeps the renderer's default colour.
 */
public class ColoredLabelXAxisRenderer extends XAxisRenderer {

    private final List<Integer> colours;
    private final int defaultColour;

    public ColoredLabelXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer, List<Integer> colours) {
        super(viewPortHandler, xAxis, transformer);
        this.colours = colours;
        this.defaultColour = labelPaint.getColor();
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, int index) {
        if (colours != null && index >= 0 && index < colours.size()) {
            labelPaint.setColor(colours.get(index));
        } else {
            labelPaint.setColor(defaultColour);
        }
        super.drawLabel(c, formattedLabel, x, y, index);
    }
}
