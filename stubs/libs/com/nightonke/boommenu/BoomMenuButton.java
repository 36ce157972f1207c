/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * A button (worded "Menu" unless the layout words it) that opens, on a tap or boom(), a full-screen
 * dialog holding one button per builder, in a grid with as many columns as the custom button positions
 * have distinct x values. Tapping a button calls its builder's listener and the OnBoomListener's onClicked
 * with its index, then closes the menu; tapping beside the buttons, or Back, closes it as a background click.
 * The piece positions are only kept.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoomMenuButton extends Button {

    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final ArrayList<PointF> customButtonPlacePositions = new ArrayList<>();
    private final ArrayList<PointF> customPiecePlacePositions = new ArrayList<>();
    private OnBoomListener onBoomListener;
    private Dialog menu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Menu");
        setOnClickListener(v -> boom());
    }

    /** Colours the shadow under the button's word. */
    public void setShadowColor(int color) {
        setShadowLayer(Util.dp2px(4), 0, Util.dp2px(2), color);
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public ArrayList<PointF> getCustomButtonPlacePositions() {
        return customButtonPlacePositions;
    }

    public ArrayList<PointF> getCustomPiecePlacePositions() {
        return customPiecePlacePositions;
    }

    /** Opens the menu, unless it is open already. */
    public void boom() {
        if (menu != null) return;
        Context context = getContext();
        Set<Float> columns = new HashSet<>();
        for (PointF p : customButtonPlacePositions) columns.add(p.x);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.max(1, columns.size()));
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            final BoomButton button = builder.build(context);
            button.setOnClickListener(v -> {
                builder.onClick(index);
                if (onBoomListener != null) onBoomListener.onClicked(index, button);
                hide();
            });
            grid.addView(button);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        final FrameLayout background = new FrameLayout(context);
        background.setBackgroundColor(0xCC000000);
        background.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        background.setOnClickListener(v -> {
            if (onBoomListener != null) onBoomListener.onBackgroundClick();
            hide();
        });
        menu = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                background.performClick();
            }
        };
        menu.setContentView(background);
        menu.setOnShowListener(d -> {
            if (onBoomListener != null) onBoomListener.onBoomDidShow();
        });
        menu.setOnDismissListener(d -> {
            if (onBoomListener != null) onBoomListener.onBoomDidHide();
        });
        if (onBoomListener != null) onBoomListener.onBoomWillShow();
        menu.show();
    }

    private void hide() {
        if (menu == null) return;
        if (onBoomListener != null) onBoomListener.onBoomWillHide();
        menu.dismiss();
        menu = null;
    }
}
