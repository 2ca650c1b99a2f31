/*
 * Lists grocery items in rows inflated from delivery_customer_grocery_list_item, copying each
 * GroceryModel's title and quantity into the row's two EditText fields. The list is held by
 * reference, so the caller's changes show only after the adapter is notified.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Models.GroceryModel;
import com.renvarel.hustle.R;

import java.util.List;

public class CustomerGroceryAdapter extends RecyclerView.Adapter<CustomerGroceryAdapter.Holder> {
    List<GroceryModel> myList;
    Context context;

    public CustomerGroceryAdapter(List<GroceryModel> myList, Context context){
        this.myList = myList;
        this.context = context;
    }
    @NonNull
    @Override
    public CustomerGroceryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delivery_customer_grocery_list_item,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerGroceryAdapter.Holder holder, int position) {
        final GroceryModel groceryItem = myList.get(position);
        holder.itemName.setText(groceryItem.getTitle());
        // Values are only written into the fields; nothing copies edits back into the
        // GroceryModel, so text typed into a row is overwritten when that row is rebound.
        holder.itemQnty.setText(groceryItem.getQuantity());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter and only caches the row's views.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ImageButton deleteButton;
        public EditText itemName,itemQnty;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // The fields require item_name and quantity to be EditText views in the layout,
            // otherwise building the holder throws ClassCastException.
            itemName = itemView.findViewById(R.id.item_name);
            itemQnty = itemView.findViewById(R.id.quantity);
        }
    }

}
