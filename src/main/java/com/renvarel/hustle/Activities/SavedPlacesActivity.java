/*
 * Shows favourite places and recent locations in two stacked lists, both taken from the static
 * savePlacesModel2 set before launch. init gives each RecyclerView its own layout manager and an
 * adapter over a list field, and fetchData refills those lists in place and notifies both
 * adapters. noDataTextViews toggles a separate empty message per list, so either section can show
 * its message while the other shows rows. When the static model is null, both lists stay empty and
 * both messages show.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.RecentPlaceAdapter;
import com.renvarel.hustle.Adapter.SavedPlacesAdapter;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RecentLocationModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Utilities.GetLocale;
import com.renvarel.hustle.Utilities.utils;

import java.util.ArrayList;
import java.util.List;

public class SavedPlacesActivity extends AppCompatActivity {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerview_save_place)
    RecyclerView recyclerViewSavePlace;
    Context context;
    List<LocationModel> saveLocations = new ArrayList<>();
    SavedPlacesAdapter savedPlacesAdapter;

    @BindView(R.id.recyclerview_save_recent_place)
    RecyclerView recyclerRecentPlace;
    List<RecentLocationModel> recentLocationModels = new ArrayList<>();
    @BindView(R.id.savePlaceTextView)
    TextView savePlaceTextView;
    APIInterface apiInterface;


    @BindView(R.id.recentEmptyTextView)
    TextView recentEmptyTextView;
    RecentPlaceAdapter recentPlaceAdapter;

    /**
     * May be null; fetchData then shows both empty messages instead of reading it.
     */
    public static SavePlacesModel savePlacesModel2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_places);
        init();
        SetUpComponents();
    }

    private void SetUpComponents() {
        new GetLocale(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fetchData();

    }

    private void fetchData() {
        // The lists start empty from their initializers, so calling noDataTextViews here shows
        // both messages.
        if (savePlacesModel2==null){
            noDataTextViews();
        }else{
            saveLocations.clear();
            recentLocationModels.clear();
            saveLocations.addAll(savePlacesModel2.getLstFavouritePlaces());
            recentLocationModels.addAll(savePlacesModel2.getLstRecentLocations());
            // Runs after both lists are refilled, so each message's visibility reflects the new
            // sizes.
            noDataTextViews();
            savedPlacesAdapter.notifyDataSetChanged();
            recentPlaceAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Checks each list on its own; for example, 0 recent and 3 saved shows the recent message and
     * hides the saved one.
     */
    private void noDataTextViews() {
        if (recentLocationModels.size() == 0) {
            recentEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            recentEmptyTextView.setVisibility(View.GONE);
        }

        if (saveLocations.size() == 0) {
            savePlaceTextView.setVisibility(View.VISIBLE);
        } else {
            savePlaceTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        utils.getCurrentLocaleForApi(context);
    }


    private void init() {
        ButterKnife.bind(this);
        context = this;
        // Two layout managers are needed because a layout manager already attached to one
        // RecyclerView cannot be attached to a second.
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSavePlace.setLayoutManager(linearlayoutManager);
        // Adapters are built over the same list fields that fetchData clears and refills, so they
        // never need a new list later.
        savedPlacesAdapter = new SavedPlacesAdapter(this, saveLocations, true, progressBar);
        recyclerViewSavePlace.setAdapter(savedPlacesAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRecentPlace.setLayoutManager(layoutManager);
        recentPlaceAdapter = new RecentPlaceAdapter(this, recentLocationModels);
        recyclerRecentPlace.setAdapter(recentPlaceAdapter);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
    }

}
