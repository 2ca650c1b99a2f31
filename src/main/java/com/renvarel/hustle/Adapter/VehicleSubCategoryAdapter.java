/*
 * Feeds a list of vehicle category models into a RecyclerView: each row inflates the category item
 * layout, shows the model's title as text and loads its logo into the row's image with Picasso.
 * The list is kept by reference and not copied, so the row count and contents follow whatever the
 * caller's list holds when the view asks.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VehicleSubCategoryAdapter extends RecyclerView.Adapter<VehicleSubCategoryHolder> {
    Context context;
    List<VehicleCategoryModel> list;

    public VehicleSubCategoryAdapter(Context context, List<VehicleCategoryModel> list) {


        this.context = context;
        this.list = list;


    }


    @NonNull
    @Override
    public VehicleSubCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_category_item, parent, false);
        return new VehicleSubCategoryHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VehicleSubCategoryHolder holder, int position) {

        VehicleCategoryModel data = list.get(position);
        holder.vehicleType.setText(data.getTitle());

        // The URL is the icon base joined directly to the logo value with no separator added; if
        // the load fails, a fixed drawable is shown in its place.
        Picasso.get().load(ApiConstants.ICONIMAGEURL + data.getLogo())
                .error(R.drawable.primedsedan_booktrip)

                .into(holder.vehicleImage);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
