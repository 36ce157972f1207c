/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * A menu button showing its image with its text underneath.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.Util;

public class TextOutsideCircleButton extends BoomButton {

    /**
     * Unlike the library's button, which draws its image inside a coloured circle with the text
     * below, this stub lays out a plain image above white text, with no circle or highlight.
     */
    private TextOutsideCircleButton(Context context, Builder builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Util.dp2px(8);
        setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        LayoutParams imageParams = new LayoutParams(Util.dp2px(56), Util.dp2px(56));
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(image, imageParams);
        TextView text = new TextView(context);
        text.setText(builder.normalTextRes);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setMaxWidth(Util.dp2px(88));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static class Builder extends BoomButtonBuilder {

        private int normalImageRes;
        private int normalTextRes;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BoomButton build(Context context) {
            return new TextOutsideCircleButton(context, this);
        }
    }
}
