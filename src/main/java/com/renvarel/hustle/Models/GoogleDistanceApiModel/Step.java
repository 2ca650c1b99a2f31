package com.renvarel.hustle.Models.GoogleDistanceApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of a leg with its encoded polyline.
 */
public class Step {

    @SerializedName("polyline")
    @Expose
    private Polyline polyline;

    public Polyline getPolyline() {
        return polyline;
    }
}
