/*
 * Stand-in for BoomMenu (not served by any registry here), written from the app's calls.
 * Told when a menu button is tapped, when the menu is dismissed by a tap beside its buttons (or Back),
 * and as the menu opens and closes.
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {

    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
