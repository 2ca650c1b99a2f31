// Stand-in for Google Play services' maps Polyline: a line kept in its map's list. getPoints is
// for runs.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final transient List<Polyline> mapPolylines;
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline, which passes the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        this.mapPolylines = mapPolylines;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
