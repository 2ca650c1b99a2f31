/*
 * Pairs the "points" string that Gson reads from JSON with a Google Maps Polyline that callers
 * attach through setPolyline.
 */
package com.renvarel.hustle.Models.GoogleDistanceApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Polyline {

    @SerializedName("points")
    @Expose
    private String points;

    com.google.android.gms.maps.model.Polyline polyline;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public com.google.android.gms.maps.model.Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(com.google.android.gms.maps.model.Polyline polyline) {
        this.polyline = polyline;
    }
}
