/*
 * Holds the views of one past-trip row, looked up once when the holder is built so
 * TripsHistoryRecyclerAdapter can fill them on each bind. When the layout has a map, the
 * constructor starts the MapView and requests the map, and onMapReady then places the camera on a
 * fixed point at zoom 15. The adapter later requests the same map again to draw the ride's route.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

class TripsHistoryRecyclerHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

    MapView mapView;
    TextView time, date, amount, sourceLocationText, destinationLocationText, distance;
    ProgressBar progressBar;
    TextView driverName, driverRating;
    /**
     * Shows whether the driver is a favourite; the adapter sets it on each bind and after a
     * successful save request.
     */
    LikeButton heart_button;
    CircleImageView driverImage;
    TextView completedRides;
    LinearLayout mainLinearLayout;

    TripsHistoryRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        // May be null when the layout has no map element; the constructor and the adapter both
        // check for that before using it.
        mapView = itemView.findViewById(R.id.map);
        time = itemView.findViewById(R.id.time);
        date = itemView.findViewById(R.id.date);
        amount = itemView.findViewById(R.id.amount);
        sourceLocationText = itemView.findViewById(R.id.sourceLocationText);
        destinationLocationText = itemView.findViewById(R.id.destinationLocationText);
        distance = itemView.findViewById(R.id.distance);
        progressBar = itemView.findViewById(R.id.progressBar);
        driverName = itemView.findViewById(R.id.driver_name);
        driverRating = itemView.findViewById(R.id.driver_rating);
        heart_button = itemView.findViewById(R.id.heart_button);
        driverImage = itemView.findViewById(R.id.driver_image);
        completedRides = itemView.findViewById(R.id.completed_rides);
        mainLinearLayout = itemView.findViewById(R.id.mainLayout);

        if (mapView != null) {
            // MapView needs onCreate before getMapAsync; passing null means there is no saved
            // state to restore.
            mapView.onCreate(null);
            mapView.getMapAsync(this);
        }



    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng home = new LatLng(24.9064643, 67.0257897);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(home, 15f));
    }
}
