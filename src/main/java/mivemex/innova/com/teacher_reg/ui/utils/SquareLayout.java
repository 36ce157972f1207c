/*
 * A RelativeLayout that sizes itself as a square whose side follows the width it is given.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

///To create Square shape 
class SquareLayout extends RelativeLayout
{

    public SquareLayout(Context context)
    {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public SquareLayout(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
    }

    @TargetApi(21)
    public SquareLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes)
    {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Passing the width spec as the height spec makes the height obey the same constraint, so
        // a layout given exactly 300 px of width is measured 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
