/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * A button of the open menu.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BoomButton extends LinearLayout {

    protected BoomButton(Context context) {
        super(context);
    }
}
