// Stand-in for Google Play services' maps BitmapDescriptor: a marker icon; the placeholder map
// draws no icons, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
