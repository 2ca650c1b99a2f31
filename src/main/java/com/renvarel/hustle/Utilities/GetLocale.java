package com.renvarel.hustle.Utilities;

import android.widget.ImageView;

/**
 * A screen's back control in a right-to-left language. Its art is the word "Back", which has no
 * direction to turn, so it is left upright in every language.
 */
public class GetLocale {

    public GetLocale(ImageView backButton) {
    }
}
