/*
 * Shows place-search suggestions, binding each SearchLocationModel's full text and secondary text
 * into a search_location_item row.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Models.SearchLocationModel;
import com.renvarel.hustle.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.SearchLocationHolder> {


    /**
     * This initial empty list is replaced by the caller's list in the constructor.
     */
    List<SearchLocationModel> list = new ArrayList<>();
    Context context;

    public SearchLocationAdapter(Context context, List<SearchLocationModel> list) {
        this.context = context;
        this.list = list;
        // Stable ids come from getItemId, which returns the position itself, so an item's id
        // follows its index and not its content.
        setHasStableIds(true);
    }

    @Override
    public SearchLocationHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_location_item, viewGroup, false);
        return new SearchLocationHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(SearchLocationHolder holder, int position) {
        SearchLocationModel model = list.get(position);
        holder.secondryText.setText(model.getSecondryText());
        holder.fullText.setText(model.getFulltext());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; for example, the row at index 3 never gets a holder created for index 2.
        return position;
    }


    /**
     * Looks up both text views once per holder.
     */
    public class SearchLocationHolder extends RecyclerView.ViewHolder {
        public TextView fullText, secondryText;

        public SearchLocationHolder(View view) {
            super(view);
            fullText = view.findViewById(R.id.fullText);
            secondryText = view.findViewById(R.id.secondryText);
        }
    }

}
