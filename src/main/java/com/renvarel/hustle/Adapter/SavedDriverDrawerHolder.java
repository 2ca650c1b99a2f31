/*
 * Holds the views of one saved-driver row, looked up by id once when SavedDriverAdapter creates
 * the holder so that binding needs no further lookups.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

import de.hdodenhof.circleimageview.CircleImageView;

class SavedDriverDrawerHolder extends RecyclerView.ViewHolder {
    TextView driverName, driverRating, driverCompletedTrips, rideCategory;
    /**
     * The driver photo view, which the adapter fills through Picasso or with a fallback drawable.
     */
    CircleImageView driverImage;
    ImageView deleteDriver, chatIcon;

    public SavedDriverDrawerHolder(@NonNull View itemView) {
        super(itemView);
        deleteDriver = itemView.findViewById(R.id.delete_driver);
        driverName = itemView.findViewById(R.id.driver_name);
        driverRating = itemView.findViewById(R.id.driver_rating);
        driverCompletedTrips = itemView.findViewById(R.id.driver_completed_trips);
        rideCategory = itemView.findViewById(R.id.ride_category);
        chatIcon = itemView.findViewById(R.id.chat);
        driverImage = itemView.findViewById(R.id.driver_image);
    }
}
