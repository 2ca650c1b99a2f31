/*
 * Caches the views of one emergency contact row: the name and number text views and the two
 * LinearLayouts the adapter uses as click targets for calling and deleting.
 */
package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

class EmergencyRecyclerHolder extends RecyclerView.ViewHolder {
    TextView name, number;
    LinearLayout call;
    LinearLayout delete;
    public EmergencyRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name_text_view);
        number = itemView.findViewById(R.id.number_text_view);
        delete = itemView.findViewById(R.id.delete_linear_layout);
        call = itemView.findViewById(R.id.call_linear_layout);
    }
}
