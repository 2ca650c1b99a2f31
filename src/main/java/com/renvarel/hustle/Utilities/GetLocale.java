package com.renvarel.hustle.Utilities;

import android.view.View;
import android.widget.ImageView;

/**
 * Turns a screen's back arrow to point the other way when the language reads right to left.
 */
public class GetLocale {

    public GetLocale(ImageView backButton) {
        if (backButton.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            backButton.setRotation(180f);
        }
    }
}
