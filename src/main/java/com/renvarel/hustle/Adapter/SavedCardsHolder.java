package com.renvarel.hustle.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.R;

/**
 * Holds the masked number label, the card icon and the delete icon of one saved-card row. Only
 * deleteIcon is given a listener.
 */
class SavedCardsHolder extends RecyclerView.ViewHolder {
    TextView cardNumber;
    ImageView cardIcon,deleteIcon;
    public SavedCardsHolder(@NonNull View itemView) {
        super(itemView);
        cardNumber = itemView.findViewById(R.id.card_number_text_view);
        cardIcon = itemView.findViewById(R.id.card_icon);
        deleteIcon = itemView.findViewById(R.id.delete_icon);
    }
}
