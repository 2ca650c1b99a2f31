/*
 * Shows the customer's past rides as a vertical list that loads page by page as the user scrolls
 * down. initialize binds the views and creates the adapter over the shared list, the API service,
 * a Loading flag starting false and a Page counter starting at 1. setUpComponent then requests the
 * first page and adds a scroll listener that requests the next page when the end of the list is
 * reached. Each 200 reply appends rides, advances the page and notifies the adapter. The Loading
 * flag is shared by the scroll listener and the callbacks, so a new page is not requested while
 * one is pending.
 */
package com.renvarel.hustle.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.TripsHistoryRecyclerAdapter;
import com.renvarel.hustle.Constants.Constants;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.RideHistoryModels.CustomerDetails;
import com.renvarel.hustle.Models.RideHistoryModels.LstRideDetail;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideHistoryDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.Loading;
import com.renvarel.hustle.Utilities.Page;
import com.renvarel.hustle.Utilities.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTripsHistory extends Fragment {

    View rootView;

    @BindView(R.id.historyRecyclerView)
    RecyclerView recyclerView;

    /**
     * Appended to across pages and never cleared here; the adapter holds this same instance.
     */
    private List<LstRideDetail> list = new ArrayList<>();
    DecimalFormat df2 = new DecimalFormat("#.##");
    APIInterface apiInterface;
    Context context;

    TripsHistoryRecyclerAdapter tripsHistoryRecyclerAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Next page number to request; it starts at 1 and advances only after a 200 reply.
     */
    Page page;
    /**
     * Set true by the scroll listener before it sends a request and set false by both callbacks.
     */
    Loading loading;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.empty_state_layout)
    LinearLayout emptyStateLayout;

    /**
     * These scroll measurements are recomputed on every downward scroll.
     */
    int visibleItemCount;
    int totalItemCount;
    int passVisibleItems;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_history_trips, container, false);

        initialize();
        setUpComponent();

        return rootView;
    }

    private void setUpComponent() {
        // Page 1 is requested at once, before any scrolling.
        getCustomerRidesHistory(page, loading);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls, where dy is positive, can trigger a load.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    // Position of the first fully visible row, or -1 if no row is fully visible.
                    passVisibleItems = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // The loading flag blocks a second request while one is in flight; it is
                    // cleared on any reply or failure.
                    if (!loading.isLoading()) {
                        // With 5 rows attached, the first fully visible at position 15 and 20
                        // items loaded, 5 + 15 = 20 ≥ 20, so the next page is requested.
                        if ((visibleItemCount + passVisibleItems) >= totalItemCount) {
                            loading.setLoading(true);
                            getCustomerRidesHistory(page, loading);

                        }
                    }
                }
            }
        });
    }

    private void getCustomerRidesHistory(Page page, Loading loading) {
        // The progress bar is shown for each page request and hidden again in both callbacks.
        utils.visibleProgress(context, progressBar);
        CustomerDetails customerModel = new CustomerDetails();
        customerModel.setId(new SessionManager(context).getId());

        RideHistoryDTO rideHistoryDTO = new RideHistoryDTO();
        rideHistoryDTO.setCustomerDetails(customerModel);
        Log.d("asd", String.valueOf(new SessionManager(context).getRideType()));
        // The ride type saved in the session is sent in the request body.
        rideHistoryDTO.setRideType(new SessionManager(context).getRideType());

        // The current page number and Constants.ITEM_PER_PAGE are passed as the paging arguments.
        Call<RideHistoryDTO> rideHistoryDTOCall = apiInterface.getCustomerRidesHistory(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), rideHistoryDTO, page.getPage(), Constants.ITEM_PER_PAGE);
        rideHistoryDTOCall.enqueue(new Callback<RideHistoryDTO>() {
            @Override
            public void onResponse(Call<RideHistoryDTO> call, Response<RideHistoryDTO> response) {
                utils.goneProgress(context, progressBar);
                // The flag is cleared before the code is checked, so any reply, even an error,
                // allows the next scroll-triggered request.
                loading.setLoading(false);
                if (response.code() == 200) {
                    list.addAll(response.body().getCustomerDetails().getLstRideDetails());
                    // The page advances only here, so after an error or failure the same page is
                    // requested again on the next trigger.
                    page.setPage(page.getPage() + 1);
                    tripsHistoryRecyclerAdapter.notifyDataSetChanged();

                    // The empty state appears only when no ride has been loaded on any page so
                    // far.
                    if (list.size() == 0) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.service_failed));
                }
            }

            @Override
            public void onFailure(Call<RideHistoryDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                loading.setLoading(false);
                // The page counter is left unchanged, so a later scroll retries the same page.
                Toast.makeCustomErrorToast(context, context.getString(R.string.service_failed));
            }
        });

    }

    private void initialize() {
        ButterKnife.bind(this, rootView);
        tripsHistoryRecyclerAdapter = new TripsHistoryRecyclerAdapter(context, list, progressBar);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(tripsHistoryRecyclerAdapter);
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        // Starts false so that the first scroll to the end can trigger a request.
        loading = new Loading(false);
        // Tells the RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        page = new Page(1);


    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
