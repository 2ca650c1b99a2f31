package com.renvarel.hustle.Models;

/**
 * Holds the map marker of a driver, so that a screen keeps the same marker between updates.
 */
public class Marker {

    com.google.android.gms.maps.model.Marker marker;

    public com.google.android.gms.maps.model.Marker getMarker() {
        return marker;
    }

    public void setMarker(com.google.android.gms.maps.model.Marker marker) {
        this.marker = marker;
    }
}
