/*
 * Shows recent destinations, each row with the destination's name and its coordinates as
 * "latitude, longitude". Data is read from the list passed in at bind time, so it must be filled
 * before rows are bound.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Models.RecentLocationModel;
import com.renvarel.hustle.R;

import java.util.List;

public class RecentPlaceAdapter extends RecyclerView.Adapter<RecentPlaceViewHolder> {

    Context context;
    List<RecentLocationModel> lstRecentLocations;

    public RecentPlaceAdapter(Context context, List<RecentLocationModel> lstRecentLocations){
        this.context = context;
        this.lstRecentLocations = lstRecentLocations;
    }


    @NonNull
    @Override
    public RecentPlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.save_place_recent_list_item,parent,false);

        return new RecentPlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentPlaceViewHolder holder, int position) {

        final RecentLocationModel recentLocationModel = lstRecentLocations.get(position);

        holder.recentPlaceName.setText(recentLocationModel.getDestionation().getName());
        // The coordinates are objects turned into text with toString, so a null destination or
        // coordinate throws here; for example 6.9 and 79.8 give "6.9, 79.8".
        holder.recentLatLong.setText(recentLocationModel.getDestionation().getLatitude().toString() + ", "
                + recentLocationModel.getDestionation().getLongitude().toString());
    }

    @Override
    public int getItemCount() {
        return lstRecentLocations.size();
    }
}
