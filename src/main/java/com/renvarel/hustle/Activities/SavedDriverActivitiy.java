/*
 * Lists the customer's saved drivers from data placed in two static fields before launch:
 * savedDriverModel2 holds the response body and code its status. onCreate binds views and builds
 * the RecyclerView with an adapter over the driverModels list, then setUpComponents wires the back
 * button and calls getSavedDriver2 with the stored status. The adapter keeps the same list
 * instance that getSavedDriver2 refills, so updates reach the screen through notifyDataSetChanged.
 */
package com.renvarel.hustle.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.SavedDriverAdapter;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.GetLocale;
import com.renvarel.hustle.Utilities.utils;

import java.util.ArrayList;
import java.util.List;

public class SavedDriverActivitiy extends AppCompatActivity {
    @BindView(R.id.progressBarSavedDrivers)
    ProgressBar progressBar;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Context context;
    List<DriverModel> driverModels;
    SavedDriverAdapter savedDriverAdapter;
    APIInterface apiInterface;
    @BindView(R.id.empty_state_layout)
    LinearLayout emptyStateLayout;


    public static SavedDriverModel savedDriverModel2;
    /**
     * Chooses the branch in getSavedDriver2; savedDriverModel2 is read only when this is 200.
     */
    public static int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_driver);
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        new GetLocale(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSavedDriver2(code);
    }


    /**
     * 200 replaces the list and shows the empty layout only when no drivers came back; 404 shows a
     * message plus the empty layout; any other value, such as 500, shows an error toast and closes
     * the screen.
     */
    private void getSavedDriver2(int statusCode) {
        switch(statusCode){
            case 200:
                // Cleared and refilled in place rather than reassigned, because the adapter holds
                // this exact list; a new list would leave it showing stale rows.
                driverModels.clear();
                driverModels.addAll(savedDriverModel2.getLstDrivers());
                savedDriverAdapter.notifyDataSetChanged();
                if (driverModels.size() == 0) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(View.GONE);
                }
                break;
            case 404:
                Toast.makeCustomToast(context, getString(R.string.no_saved_drivers));
                emptyStateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                Toast.makeCustomErrorToast(context, getString(R.string.error));
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        utils.getCurrentLocaleForApi(context);
    }

    @SuppressLint("WrongConstant")
    private void init() {
        ButterKnife.bind(this);
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);
        driverModels = new ArrayList<>();

        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutManager);
        // The adapter also receives the progress bar and the empty-state layout.
        savedDriverAdapter = new SavedDriverAdapter(this, driverModels, progressBar,emptyStateLayout);
        recyclerView.setAdapter(savedDriverAdapter);
    }
}
