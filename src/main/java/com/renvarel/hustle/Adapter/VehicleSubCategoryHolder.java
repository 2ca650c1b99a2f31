/*
 * Keeps the title TextView and icon ImageView of one category row, found by id once when the
 * holder is built so binding a row does not search the view tree again.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

class VehicleSubCategoryHolder extends RecyclerView.ViewHolder {

    TextView vehicleType;
    ImageView vehicleImage;

    public VehicleSubCategoryHolder(@NonNull View itemView) {
        super(itemView);

        vehicleType = itemView.findViewById(R.id.vehicleType);
        vehicleImage = itemView.findViewById(R.id.vehicleImage);

    }
}
