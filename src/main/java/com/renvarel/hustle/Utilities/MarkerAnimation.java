/*
 * Moves a marker over one second by running a 0-to-1 animator and, on each frame, placing the
 * marker at the interpolated point between its start and the target.
 */
package com.renvarel.hustle.Utilities;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Slides a map marker from where it is to a new point.
 */
public class MarkerAnimation {

    private static final long DURATION = 1000;

    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        // Read once, so every frame interpolates from the position at the call.
        final LatLng startPosition = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> marker.setPosition(
                latLngInterpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition)));
        animator.start();
    }
}
