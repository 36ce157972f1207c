/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 */
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {

    /** dp to whole pixels on this device's screen. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
