/*
 * Shows the signed-in customer's upcoming scheduled rides in a vertical list and offers a button
 * to book a new ride. onCreateView inflates the layout, then calls initialize and then
 * setUpComponent; the callback and click listener in setUpComponent rely on the views, API service
 * and adapter that initialize sets up. The server reply refills the list that is shared with the
 * adapter and then notifies the adapter. A 404 reply swaps the list for the empty-state layout, a
 * 401 reply goes to the authorization handler, and other codes or failures show an error toast.
 */
package com.renvarel.hustle.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Adapter.UpcomingTripsRecyclerAdapter;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ScheduleRidesDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpcomingRidesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentScheduledTrips extends Fragment {

    /**
     * Layout root inflated in onCreateView; ButterKnife binds the annotated view fields from it.
     */
    View rootView;
    @BindView(R.id.upcoming_recycler)
    RecyclerView upcomingRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    UpcomingTripsRecyclerAdapter upcomingTripsRecyclerAdapter;
    @BindView(R.id.book_a_hustle)
    TextView bookAHustle;
    @BindView(R.id.relativeLayoutHiddenData)
    RelativeLayout relativeLayoutHiddenData;
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned;
     * a new list object would leave the adapter showing the old one.
     */
    private List<ScheduleRidesDTO> list = new ArrayList<>();
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so initialize and
     * setUpComponent can use it.
     */
    Context context;
    APIInterface apiInterface;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_upcoming_trip_tabs, container, false);

        // Must run before setUpComponent, which uses the bound views, apiInterface and the adapter
        // created here.
        initialize();
        setUpComponent();

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setUpComponent() {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        // The customer user type id and the token, phone and id stored in the session are sent
        // with the request; enqueue runs it in the background and Retrofit delivers the result on
        // the Android main thread.
        Call<UpcomingRidesDTO> upcomingRidesDTOCall = apiInterface.getCustomerUpcomingSchedules(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId());
        upcomingRidesDTOCall.enqueue(new Callback<UpcomingRidesDTO>() {
            @Override
            public void onResponse(Call<UpcomingRidesDTO> call, Response<UpcomingRidesDTO> response) {
                // A 200 reply replaces the list with the server's scheduled rides, and a 404 reply
                // is shown as "no rides" by hiding the list and showing the empty-state layout.
                if (response.code() == 200) {
                    // Clearing first keeps a repeated load from duplicating rides in the list.
                    list.clear();
                    list.addAll(response.body().getLstScheduledRides());
                    upcomingTripsRecyclerAdapter.notifyDataSetChanged();
                } else if (response.code() == 404) {
                    relativeLayoutHiddenData.setVisibility(View.VISIBLE);
                    upcomingRecyclerView.setVisibility(View.GONE);
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                }
                upcomingTripsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<UpcomingRidesDTO> call, Throwable t) {
                // Called when no usable reply arrives, for example with no connection; the list
                // keeps whatever it held before.
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));
            }
        });

        bookAHustle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ride selection screen so the customer can book a new ride.
                startActivity(new Intent(context, NormalDeliveryRideSelectionActivity.class));
            }
        });
    }

    private DateFormat dateExtractor() {
        DateFormat dateFormat = null;
        SimpleDateFormat inspectedSDF = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

        String inspecteAbleDate = "8/29/2011 11:16:12 AM";

        try {
            Date inspectedDate = inspectedSDF.parse(inspecteAbleDate);
            dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Toast.makeCustomToast(context, dateFormat.format(inspectedDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    private void updateUI() {
        if (list.size() == 0) {
            relativeLayoutHiddenData.setVisibility(View.VISIBLE);
            upcomingRecyclerView.setVisibility(View.GONE);
        } else {
            relativeLayoutHiddenData.setVisibility(View.GONE);
            upcomingRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initialize() {
        ButterKnife.bind(this, rootView);
        // A new Retrofit service is created each time the view is created.
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        // The adapter receives the same list object, so later clear and addAll calls show up once
        // notifyDataSetChanged is called.
        upcomingTripsRecyclerAdapter = new UpcomingTripsRecyclerAdapter(context, list, progressBar, relativeLayoutHiddenData);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        upcomingRecyclerView.setLayoutManager(linearLayoutManager);
        upcomingRecyclerView.setAdapter(upcomingTripsRecyclerAdapter);
    }
}
