// Stand-in for Google Play services' FusedLocationProviderClient: the last fix comes from
// android.location.LocationManager's last known location (GPS, then network), and updates are
// LocationManager's GPS fixes handed to the callback one at a time.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Completes with the last known fix, or with null when the device has none. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return Tasks.forResult(fix);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** Hands each new GPS fix to the callback on the looper's thread, until removed. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = listeners.computeIfAbsent(callback,
                c -> fix -> c.onLocationResult(new LocationResult(Collections.singletonList(fix))));
        try {
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            listeners.remove(callback);
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
