/*
 * Looks up the time, date, amount, source, destination and distance text views, the progress bar
 * and the delete and edit buttons of one upcoming-trip row once, so UpcomingTripsRecyclerAdapter
 * can fill them on each bind. onMapReady moves the camera of the map it receives to a fixed point
 * at zoom 15.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.Button;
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

class UpcomingTripsRecyclerHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

    MapView mapView;
    TextView time, date, amount, sourceLocation, destinationLocation, distance;
    ProgressBar progressBar;
    Button buttonDelete , buttonEdit;

    UpcomingTripsRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.time_textview);
        date = itemView.findViewById(R.id.date_textview);
        amount = itemView.findViewById(R.id.amount_textview);
        sourceLocation = itemView.findViewById(R.id.source_textview);
        destinationLocation = itemView.findViewById(R.id.destination_textview);
        distance = itemView.findViewById(R.id.distance_textview);
        progressBar = itemView.findViewById(R.id.progressBar);
        // The adapter attaches the delete confirmation dialog to this button on every bind.
        buttonDelete = itemView.findViewById(R.id.btn_delete);
        buttonEdit = itemView.findViewById(R.id.btn_edit);


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A fixed starting point shared by every row, shown at zoom 15.
        LatLng home = new LatLng(24.9064643, 67.0257897);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(home, 15f));
    }
}
