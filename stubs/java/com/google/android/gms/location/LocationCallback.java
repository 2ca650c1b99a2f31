// Stand-in for Google Play services' LocationCallback: the base the app's callbacks extend.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
