/*
 * Caches the two text views of a recent-place row, the location name and the coordinates line, so
 * binding needs no view lookups.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

class RecentPlaceViewHolder extends RecyclerView.ViewHolder {

    TextView recentPlaceName,recentLatLong;



    public RecentPlaceViewHolder(@NonNull View itemView) {
        super(itemView);
        recentLatLong = itemView.findViewById(R.id.recent_place_lat_long);
        recentPlaceName = itemView.findViewById(R.id.recent_location_name);
    }
}
