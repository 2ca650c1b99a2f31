/*
 * Shows a customer's past rides as a list, one row per LstRideDetail: driver name, photo, trip
 * count and rating, fare, distance, locale-formatted date and time, and a map with the route. Each
 * bind reads its item from the list passed to the constructor, which is kept by reference. The map
 * route is drawn through utils with the Google APIs client. The heart button posts the driver to
 * the saved-drivers endpoint and, once the server answers 200, flips both the button and the
 * item's favourite flag.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.RideHistoryModels.LstRideDetail;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripsHistoryRecyclerAdapter extends RecyclerView.Adapter<TripsHistoryRecyclerHolder> {

    Context context;
    /**
     * Screen-level progress bar, shown while a saved-driver request is pending and hidden in both
     * callbacks; the map route uses each row's own progress bar instead.
     */
    ProgressBar progressBar;
    APIInterface apiInterface;
    APIInterfaceForGoogleApis apiInterfaceForGoogleApis;
    private List<LstRideDetail> list;
    /**
     * At most two fraction digits and no trailing zeros, so 7.0 shows as "7", 12.5 as "12.5" and
     * 3.456 as "3.46".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    RideDTO rideDTO = null;
    /**
     * Server dates and times are read with these English patterns, then written again with the
     * display formats below in the app's current locale, so month and AM/PM text follow the user's
     * language.
     */
    final SimpleDateFormat engTimeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    final SimpleDateFormat engDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    SimpleDateFormat displayTimeFormat;
    SimpleDateFormat displayDateFormat;

    public TripsHistoryRecyclerAdapter(Context context , List<LstRideDetail> list , ProgressBar progressBar) {
        this.context = context;
        this.list = list;
        // Two clients: the Google APIs one feeds the route drawing in the map callback, and the
        // app API one serves the saved-drivers request.
        apiInterfaceForGoogleApis = ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        this.progressBar = progressBar;
        // Ids here are the positions themselves (see getItemId), so an id names a slot in the
        // list, not a ride.
        setHasStableIds(true);
        displayTimeFormat = new SimpleDateFormat("h:mm a", utils.getCurrentLocale(context));
        displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", utils.getCurrentLocale(context));
    }

    /**
     * Every position is its own view type, so RecyclerView only reuses a holder for the same
     * position and never hands one ride's map, geocoder result or heart state to another ride.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @NonNull
    @Override
    public TripsHistoryRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the view
        // itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_trips_list_item, parent, false);
        return new TripsHistoryRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TripsHistoryRecyclerHolder holder, final int position) {

        final LstRideDetail currentItem = list.get(position);

        // Runs on every bind because the ride type is read from the session each time, so a change
        // there shows on the next bind.
        changingThemeColor(holder);


        holder.completedRides.setText(context.getString(R.string.completed) + " " +
                (String.valueOf(currentItem.getDriver().getStats().getTotalTrips()) == null ? "0" : df2.format(currentItem.getDriver().getStats().getTotalTrips())) + " " + context.getString(R.string.trips));

        // Date and time fall back to the raw server text when it doesn't match the English
        // patterns.
        holder.date.setText(dateConverter(currentItem.getDate()));

        holder.driverName.setText(currentItem.getDriver().getFirstName() + " " + currentItem.getDriver().getLastName());
        // A missing star total shows the zero_slash_five text; otherwise, for example, 4.666 shows
        // as "4.67/" followed by the number_five text.
        holder.driverRating.setText(currentItem.getCustomerFeedback().getTotalStars() == null ? context.getString(R.string.zero_slash_five) : df2.format(currentItem.getCustomerFeedback().getTotalStars()) + "/" + context.getString(R.string.number_five));
        holder.time.setText(timeConverter(currentItem.getTime()));
        // A fare of 15.5 shows as "15.5" followed by a space and the currency code; a null fare
        // shows "0".
        holder.amount.setText((currentItem.getRideFare().getTotalFare() == null ? "0" : df2.format(currentItem.getRideFare().getTotalFare())) + " " + currentItem.getRideFare().getCurrency().getCode());
        holder.sourceLocationText.setText(currentItem.getSource().getName());
        // The total distance is shown as it arrives, with the km label and no unit conversion.
        holder.distance.setText((currentItem.getRideFare().getTotalDistance() == null ? "0" : df2.format(currentItem.getRideFare().getTotalDistance())) + " " + context.getString(R.string.km));


        // When the driver has an image, Picasso loads it from BASEIMAGEURL plus the driver's
        // image path. The bundled drawable is shown while loading, on error and without one.
        if (currentItem.getDriver().getImage() != null) {
            Picasso.get().load(ApiConstants.BASEIMAGEURL + currentItem.getDriver().getImage()).placeholder(R.drawable.saveddrivers)
                    .error(R.drawable.saveddrivers).fit().noFade().into(holder.driverImage);
        } else {
            holder.driverImage.setImageResource(R.drawable.saveddrivers);
        }

        // The destination text is set only inside this callback, so a layout without a map view
        // gets neither the route nor that text.
        if (holder.mapView != null) {
            // The holder's constructor already requested this map to place the camera; this second
            // request draws the ride's route once the map is ready.
            holder.mapView.getMapAsync(googleMap -> {

                // Without waypoints the route runs from source to destination, and the
                // destination's own name is shown.
                if (currentItem.getLstwaypoints().size() <= 0) {
                    utils.updateMapRoutesForRidesHistory(apiInterfaceForGoogleApis, context, googleMap, currentItem.getSource(),
                            currentItem.getDestination(), holder.progressBar);
                    holder.destinationLocationText.setText(currentItem.getDestination().getName());

                } else {

                    // The destination shown is the address of the last waypoint
                    Geocoder geocoder = new Geocoder(context);
                    AsyncTask.execute(() -> {
                        List<Address> address = null;
                        // Kept when the geocoder returns null or an empty list, or throws
                        // IOException.
                        String addressName = context.getString(R.string.unnamed_road);
                        try {
                            // Geocoder.getFromLocation blocks while it resolves, so it runs on a
                            // background thread and the text is set back on the main thread.
                            address = geocoder.getFromLocation(
                                    currentItem.getLstwaypoints().get(currentItem.getLstwaypoints().size()-1).getLatitude().doubleValue(),
                                    currentItem.getLstwaypoints().get(currentItem.getLstwaypoints().size()-1).getLongitude().doubleValue(), 1);
                            if (address != null) {
                                if (address.size() > 0) {
                                    addressName = address.get(0).getAddressLine(0);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The lambda below needs an effectively final copy, since addressName is
                        // reassigned above.
                        final String shown = addressName;
                        holder.destinationLocationText.post(() -> holder.destinationLocationText.setText(shown));
                    });

                    // Drawn at once, without waiting for the geocoder, with the route passing
                    // through the waypoints between source and destination.
                    utils.updateMapRoutesForRidesHistoryWithWaypoints(apiInterfaceForGoogleApis, context, googleMap, currentItem.getSource(),
                            currentItem.getDestination(), currentItem.getLstwaypoints(), holder.progressBar);
                }
            });
        }

        // Set in both branches so a rebound holder never keeps the heart from its previous bind.
        if (currentItem.getDriver().getFavourite()) {
            holder.heart_button.setLiked(true);
        } else {
            holder.heart_button.setLiked(false);
        }

        // The request holds the session's customer id, the driver id and the ride's vehicle
        // category id, but not the heart's current state; the button flips only after a 200 reply.
        holder.heart_button.setOnClickListener(v -> {
            CustomerModel customerModel = new CustomerModel();
            customerModel.setId(new SessionManager(context).getId());

            DriverModel driverModel = new DriverModel();
            driverModel.setId(currentItem.getDriver().getId());

            VehicleCategoryModel vehicleCategoryModel = new VehicleCategoryModel();
            vehicleCategoryModel.setId(currentItem.getRideTypeCategory().getId());

            utils.visibleProgress(context, progressBar);
            SavedDriverModel savedDriverModel = new SavedDriverModel(customerModel, driverModel, vehicleCategoryModel);

            SaveDriverDTO saveDriverDTO = new SaveDriverDTO();
            saveDriverDTO.setFavouritedriver(savedDriverModel);

            // User type, session token and phone go with the request, each read from a new
            // SessionManager.
            apiInterface.savedDrivers(UserType.Customer.getId(), new SessionManager(context).getToken(),
                    new SessionManager(context).getPhone(), saveDriverDTO).enqueue(new Callback<SaveDriverDTO>() {
                        @Override
                        public void onResponse(Call<SaveDriverDTO> call, Response<SaveDriverDTO> response) {
                            // Hidden before the code is checked, so every reply clears it.
                            utils.goneProgress(context, progressBar);
                            if (response.code() == 200) {

                                if (holder.heart_button.isLiked()) {
                                    //not liked
                                    holder.heart_button.setLiked(false);
                                } else {
                                    //liked
                                    holder.heart_button.setLiked(true);
                                }
                                // Kept in the row's model, so a later bind shows the same heart.
                                currentItem.getDriver().setFavourite(holder.heart_button.isLiked());
                                Toast.makeCustomToast(context, context.getString(R.string.success));
                            } else if (response.code() == 401) {
                                // A 401 is passed to utils.handleAuthorization; any other code
                                // shows a server error toast and leaves the heart unchanged.
                                utils.handleAuthorization(context);
                            } else {
                                Toast.makeCustomErrorToast(context, context.getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onFailure(Call<SaveDriverDTO> call, Throwable t) {
                            // With no reply at all, the heart stays as it was.
                            utils.goneProgress(context, progressBar);
                            Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));
                        }
                    });
        });
    }

    /**
     * Delivery rides give the row's main layout the delivery primary colour; every other ride type
     * gets colorPrimaryDark.
     */
    private void changingThemeColor(TripsHistoryRecyclerHolder holder) {
        if (new SessionManager(context).getRideType() == RideType.DeliveryRide.getId()) {

            holder.mainLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDelivery));
        } else {
            holder.mainLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Parses text such as "3:05 PM" with the English pattern and reformats it in the current
     * locale; text that fails to parse is returned unchanged.
     */
    private String timeConverter(String time) {
        try {
            Date parsedTime = engTimeFormat.parse(time);
            return displayTimeFormat.format(parsedTime);
        } catch (final ParseException e) {
            return time;
        }
    }

    /**
     * Works like timeConverter for MM/dd/yyyy dates; the output keeps the same pattern, so only
     * locale-specific symbols can change.
     */
    private String dateConverter(String date) {
        try {
            Date parsedDate = engDateFormat.parse(date);

            return displayDateFormat.format(parsedDate);
        } catch (final ParseException e) {
            return date;
        }
    }
}
