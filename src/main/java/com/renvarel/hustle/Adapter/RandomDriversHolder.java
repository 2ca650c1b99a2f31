/*
 * Holds only the inflated row view and caches no child views for binding.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class RandomDriversHolder extends RecyclerView.ViewHolder {
    public RandomDriversHolder(@NonNull View itemView) {
        super(itemView);

    }
}
