/*
 * Inflates one dialogue_saved_driver_item row per DriverModel in the given list, so the row count
 * follows the list size. The holder keeps no child views and onBindViewHolder writes nothing into
 * the row, so every row shows the layout's own content.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.R;

import java.util.List;

public class RandomDriversAdapter extends RecyclerView.Adapter<RandomDriversHolder> {

    Context context;
    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    List<DriverModel> list;

    public RandomDriversAdapter(Context context, List<DriverModel> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RandomDriversHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialogue_saved_driver_item,parent,false);
        return new RandomDriversHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RandomDriversHolder holder, int position) {
        DriverModel model = list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
