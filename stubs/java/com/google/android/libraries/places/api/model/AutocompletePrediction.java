// Stand-in for Google Places' AutocompletePrediction: one place matching the typed text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    /** Made by the stand-in PlacesClient: the place's name and its address. */
    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The text is plain: no span is applied, whatever style is passed. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText + ", " + secondaryText);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }
}
