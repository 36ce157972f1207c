/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * Describes one menu button: the menu builds its view and passes taps on it to the listener.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;

public abstract class BoomButtonBuilder {

    protected OnBMClickListener listener;

    /** Makes the button's view for a menu opened in context. */
    public abstract BoomButton build(Context context);

    /** Tells the listener that this builder's button, at index in its menu, was tapped. */
    public void onClick(int index) {
        if (listener != null) listener.onBoomButtonClick(index);
    }
}
