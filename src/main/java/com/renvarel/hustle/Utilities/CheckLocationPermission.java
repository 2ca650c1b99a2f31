package com.renvarel.hustle.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the fine location permission; the answer comes back to the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class CheckLocationPermission {

    private final Context context;

    public CheckLocationPermission(Context context) {
        this.context = context;
    }

    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }
}
