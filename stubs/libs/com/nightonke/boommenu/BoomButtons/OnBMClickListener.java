/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * Told when the button made by a builder is tapped, with the button's index in its menu.
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
