// Stand-in for Google Play services' maps Marker: a marker kept in its map's list, with position,
// title and rotation. getTitle is for runs; info windows and visibility have nothing to show.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final transient List<Marker> mapMarkers;
    private LatLng position;
    private String title;
    private float rotation;

    /** Made by GoogleMap.addMarker, which passes the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
