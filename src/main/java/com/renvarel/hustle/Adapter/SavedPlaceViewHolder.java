/*
 * Caches the name, subtitle, delete icon and type icon of one saved-place row, found by id once
 * when SavedPlacesAdapter creates the holder.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

class SavedPlaceViewHolder extends RecyclerView.ViewHolder {

    /**
     * SavedPlacesAdapter fills savePlaceLatLong with the place type's title.
     */
    TextView savePlaceName, savePlaceLatLong;
    ImageView deletePlace;
    ImageView icon;

    public SavedPlaceViewHolder(@NonNull View itemView) {
        super(itemView);

        savePlaceName = itemView.findViewById(R.id.save_place_name);
        savePlaceLatLong = itemView.findViewById(R.id.save_place_lat_long);
        deletePlace = itemView.findViewById(R.id.delete_save_place);
        icon = itemView.findViewById(R.id.image);
    }

}
