// Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): keeps markers,
// polylines, the camera and the app's listeners in memory and draws nothing. A run can tap a
// marker and drag the camera through performMarkerClick and moveCameraByGesture.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Map size assumed for newLatLngBounds while the placeholder has not been laid out. */
    private static final int DEFAULT_SIZE_PX = 1000;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        /** Reasons passed to onCameraMoveStarted. */
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;

    /** @param view the placeholder the map is shown in; its size frames newLatLngBounds */
    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(positionFor(update), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Same as moveCamera: the position is taken at once, the listeners run on the main looper. */
    public void animateCamera(CameraUpdate update) {
        moveTo(positionFor(update), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Padding has no effect on the placeholder. */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** The placeholder is loaded at once: the callback runs on the main looper. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }

    /** For runs: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** For runs: the polylines now on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * For runs: a tap on the marker. The app's marker listener is told at once; unless it returns
     * true, the camera then centres on the marker (a non-gesture move).
     */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveTo(CameraPosition.fromLatLngZoom(marker.getPosition(), cameraPosition.zoom), OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    /** For runs: the user drags the map so that target is at its centre (zoom kept). */
    public void moveCameraByGesture(LatLng target) {
        moveTo(CameraPosition.fromLatLngZoom(target, cameraPosition.zoom), OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The position changes at once; move-started, move and idle follow on the main looper. */
    private void moveTo(CameraPosition position, int reason) {
        cameraPosition = position;
        mainHandler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(reason);
            }
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private CameraPosition positionFor(CameraUpdate update) {
        if (update.bounds == null) {
            return CameraPosition.fromLatLngZoom(update.target, update.zoom);
        }
        LatLngBounds bounds = update.bounds;
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE_PX;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE_PX;
        double usableWidth = Math.max(1, width - 2 * update.padding);
        double usableHeight = Math.max(1, height - 2 * update.padding);
        // The world is 256 * 2^zoom pixels wide (Web Mercator); pick the zoom that fits both spans.
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double ySpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double zoomX = log2(usableWidth * 360 / (256 * lngSpan));
        double zoomY = log2(usableHeight * 2 * Math.PI / (256 * ySpan));
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return CameraPosition.fromLatLngZoom(centre, zoom);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
