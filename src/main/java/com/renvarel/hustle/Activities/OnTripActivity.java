/*
 * Shows a ride in progress to the customer: the driver's details, the fare, the pickup and
 * drop-off names, the arrival time and the driver's position on a map. init binds the views,
 * requests the map asynchronously, creates the API client and prepares a polling task. onResume
 * loads the cached ride, fills the text views and runs that task every 10 seconds. Each poll
 * reloads the cached ride, asks the server for it by id, stores the reply in the field and the
 * session, and redraws through updateUI. onPause stops the timer and the notification receiver.
 */
package com.renvarel.hustle.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.PaymentModes;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Enum.VehicleType;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Polyline;
import com.renvarel.hustle.Models.Marker;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnTripActivity extends AppCompatActivity implements OnMapReadyCallback {

    @BindView(R.id.arrival_linear_layout)
    LinearLayout arrivalTimeLinearLayoutl;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnEditDropoff)
    TextView btnEditDropOff;
    @BindView(R.id.sourceLocationTitle)
    TextView sourceLocationTitle;
    @BindView(R.id.destinationLocationTutle)
    TextView destinationLocationTitle;
    @BindView(R.id.profile_image)
    CircleImageView profileImagePicker;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.driverCompletedTrips)
    TextView driverCompletedTrips;
    @BindView(R.id.driverRating)
    TextView driverRating;
    @BindView(R.id.paymentTypeTitle)
    TextView paymentTypeTitle;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.remainingTime)
    TextView remainingTime;
    @BindView(R.id.btnShareLocation)
    LinearLayout btnShareLocation;
    @BindView(R.id.btnReportProblem)
    LinearLayout btnReportProblem;
    @BindView(R.id.btnLocateMe)
    ImageView btnLocateMe;
    @BindView(R.id.heart_button2)
    LikeButton likeButton;
    /**
     * Set only in onMapReady, so it stays null until the map fragment reports ready; btnLocateMe
     * checks it before moving the camera.
     */
    GoogleMap mMap;
    Context context;
    APIInterface apiInterface;
    Polyline polyline;
    TimerTask rideStatusTask;
    Timer timer;
    BroadcastReceiver broadcastReceiver;
    /**
     * The ride being shown. It is overwritten from the session cache in onResume and on every
     * poll, and from the server reply on a successful poll; every method that fills a view reads
     * it.
     */
    RideDTO rideDTO = null;
    /**
     * Passed to utils.updateMapFromModel on each redraw; the camera move listener from onMapReady
     * sets it, and btnLocateMe clears it.
     */
    boolean isUserZoom = false;
    /**
     * Created once and passed into every updateMapFromModel call, so the same marker holder is
     * reused across redraws.
     */
    Marker sourceMarkerObject = new Marker();
    /**
     * Formats with up to two decimals and no trailing zeros: 4.567 becomes "4.57" and 5 becomes
     * "5".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    /**
     * Prefix of the shared tracking link; onShare appends the ride id to it.
     */
    String url = "http://livetrack.example/LiveLocation.html?RideId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_trip);
        this.init();
        this.setUpComponents();
    }

    private void setUpComponents() {
        // Clears the session's cached line when the screen is created, before any map update from
        // this screen runs.
        new SessionManager(context).setCurrentLineInCache(context, null);
        btnShareLocation.setOnClickListener(view -> onShare(view));
        btnReportProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeCustomToast(context, context.getString(R.string.coming_soon));
            }
        });
        runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));


        btnLocateMe.setOnClickListener(view -> {
            if (mMap != null) {
                // isUserZoom is reset before the camera move, so the next updateMapFromModel call
                // treats the camera as not positioned by the user.
                isUserZoom = false;
                utils.moveCameraAccordingToCacheLinePoints(context, mMap);

            }
        });

        btnEditDropOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeCustomToast(context, getString(R.string.coming_soon));

            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request combines the session's customer id with the current ride's driver id
                // and ride type category id; only the id is filled in each of the three models.
                utils.visibleProgress(context, progressBar);
                CustomerModel customerModel = new CustomerModel();
                customerModel.setId(new SessionManager(context).getId());
                DriverModel driverModel = new DriverModel();
                driverModel.setId(rideDTO.getRide().getDriver().getId());
                VehicleCategoryModel rideTypeCategory = new VehicleCategoryModel();
                rideTypeCategory.setId(rideDTO.getRide().getRideTypeCategory().getId());
                SavedDriverModel savedDriverModel = new SavedDriverModel(customerModel, driverModel, rideTypeCategory);
                SaveDriverDTO saveDriverDTO = new SaveDriverDTO();
                saveDriverDTO.setFavouritedriver(savedDriverModel);
                apiInterface.savedDrivers(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), saveDriverDTO).enqueue(new Callback<SaveDriverDTO>() {
                    @Override
                    public void onResponse(Call<SaveDriverDTO> call, Response<SaveDriverDTO> response) {
                        utils.goneProgress(context, progressBar);

                        if (response.code() == 200) {
                            Toast.makeCustomToast(context, getString(R.string.success));
                            // On success the heart is flipped locally; the next poll's setLike
                            // sets it again from the driver's favourite flag in the server reply.
                            if (OnTripActivity.this.likeButton.isLiked()) {
                                OnTripActivity.this.likeButton.setLiked(false);
                            } else {
                                OnTripActivity.this.likeButton.setLiked(true);
                            }

                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, context.getString(R.string.server_error));

                        }

                    }

                    @Override
                    public void onFailure(Call<SaveDriverDTO> call, Throwable t) {
                        utils.goneProgress(context, progressBar);
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                    }
                });
            }
        });

    }

    /**
     * Builds a plain-text ACTION_SEND message from the driver's full name, vehicle name, model
     * number and phone, followed by the tracking link with the ride id, and opens a chooser titled
     * with the share_using string.
     */
    private void onShare(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.hey_i_booked_hustle) +
                        rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName() + ", " + getString(R.string.driving) + " " + rideDTO.getRide().getDriver().getDriverVehicle().getVehicleName() + ", " + rideDTO.getRide().getDriver().getDriverVehicle().getModelNumber() + ","
                        + getString(R.string.mobile_number_is) + " " + rideDTO.getRide().getDriver().getPhoneNumber() + getString(R.string.follow_link) + "\n"
                        + url + rideDTO.getRide().getId());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
    }

    private void fetchImage() {

        // Loads the driver's image path appended to the base image URL, resized to 500 by 500, and
        // shows the default profile drawable while loading and on error.
        Picasso.get()
                .load(ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage())
                .placeholder(R.drawable.profilepic_editprofile)
                .error(R.drawable.profilepic_editprofile)
                .resize(500, 500)
                .into(profileImagePicker);


    }

    private void init() {
        context = this;
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        polyline = new Polyline();
        // Creates a first Timer and task here; onResume replaces both again before it schedules.
        this.initTimer();
        // Reacts to any broadcast it receives by calling utils.continueToNextScreen, printing any
        // exception from that call instead of rethrowing it. It is registered in onResume and
        // removed in onPause.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    utils.continueToNextScreen(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // Any camera movement sets the flag, which stays set until btnLocateMe clears it.
        mMap.setOnCameraMoveListener(() -> isUserZoom = true);
    }

    /**
     * A fresh Timer and TimerTask are built on each call because a cancelled Timer cannot schedule
     * again and a TimerTask cannot be scheduled twice. A resume that follows onPause therefore
     * needs new ones.
     */
    void initTimer() {
        // A Timer left from an earlier call is stopped, so its thread does not outlive it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Periodically reloads the cached ride and refreshes its status from the server
        rideStatusTask = new TimerTask() {
            @Override
            public void run() {
                // Posted from the timer thread to the main thread, where the views read the ride:
                // it reloads the cached ride and requests its status, and the null check in
                // getRideStatus skips polling until a ride is cached.
                runOnUiThread(() -> {
                    rideDTO = new SessionManager(context).getCurrentRideModel(context);
                    getRideStatus(rideDTO);
                });
            }
        };
    }

    /**
     * Chooses the driver's marker by vehicle type: TwoWheeler uses the bike drawable, while
     * OneWheeler and every other type use the vertical car. Every branch passes the driver's
     * location, the ride's destination and the pickup pin drawable. Afterwards it refills the text
     * views, re-centres the camera and syncs the heart.
     */
    void updateUI() {


        if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.OneWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);

        } else if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.TwoWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.bikeonmap, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);

        } else {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);


        }
        updateTextViews();
        // performClick runs the btnLocateMe listener synchronously, clearing isUserZoom and moving
        // the camera when the map is ready, so the camera is re-centred after each poll.
        btnLocateMe.performClick();
        setLike();

    }

    /**
     * Copies the driver's favourite flag from the latest ride onto the heart, replacing any local
     * toggle.
     */
    private void setLike() {
        if (rideDTO.getRide().getDriver().getFavourite()) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
    }


    /**
     * Called from onResume with the cached ride and from updateUI after each poll; it reloads the
     * driver photo each time.
     */
    void updateTextViews() {

        fetchImage();
        driverName.setText(rideDTO.getRide().getDriver().getFirstName());
        // Completed rides and rating both go through df2, so a 4.5 average shows as "4.5/5", and
        // 12 rides show as 12 between the completed and trips strings.
        driverCompletedTrips.setText(getString(R.string.completed) + " " + df2.format(rideDTO.getRide().getDriver().getCompletedRides()) + " " + getString(R.string.trips));
        driverRating.setText(df2.format(rideDTO.getRide().getDriver().getRatings().getAverageRating()) +
                "/" + df2.format(5));
        // The fare range is written first and may be replaced below: with " - " when no
        // destination is set, or with the maximum discount when the customer has a promo code
        // applied.
        amount.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMinCost()) + "-" + utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost()) + " " + rideDTO.getRide().getRideTypeCategory().getCurrency().getCode());

        if (!rideDTO.getRide().isDestinationSet()) {
            amount.setText(" - ");
        } else if (rideDTO.getRide().getCustomer().getAppliedPromoCode() != null) {

            amount.setText(rideDTO.getRide().getEstimatedFare().getEstimatedMaxDiscount().toString());
        }
        sourceLocationTitle.setText(rideDTO.getRide().getSource().getName());

        destinationLocationTitle.setText(rideDTO.getRide().getDestination().getName());
        // The arrival row is hidden when no destination is set; otherwise it shows the ride's
        // arrival time converted to 12-hour form.
        if (!rideDTO.getRide().isDestinationSet()) {
            arrivalTimeLinearLayoutl.setVisibility(View.GONE);

        } else {
            arrivalTimeLinearLayoutl.setVisibility(View.VISIBLE);
            remainingTime.setText(getConvertedTime(rideDTO.getRide().getArrival()));
        }
        // Only the Cash and CreditCard ids change the label; any other payment type leaves the
        // previous text in place.
        if (rideDTO.getRide().getPaymentType() == PaymentModes.Cash.getId()) {
            paymentTypeTitle.setText(getString(R.string.cash));
        } else if (rideDTO.getRide().getPaymentType() == PaymentModes.CreditCard.getId()) {
            paymentTypeTitle.setText(getString(R.string.cards));
        }
    }

    /**
     * Sends only the ride's id in a new RideDTO, with the customer user type and the session's
     * token and phone as separate arguments.
     */
    void getRideStatus(RideDTO rideDTO) {

        if (rideDTO == null) {
            return;
        }
        RideDTO requestDto = new RideDTO();
        RideModel rideModel = new RideModel();
        rideModel.setId(rideDTO.getRide().getId());
        requestDto.setRide(rideModel);
        apiInterface.getRideDetails(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), requestDto)
                .enqueue(new Callback<RideDTO>() {
                    @Override
                    public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                        // The first reply, whatever its status code, hides the progress bar that
                        // setUpComponents made visible.
                        runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                        if (response.code() == 200) {
                            // The reply becomes the ride that is shown and is also written to the
                            // session cache that the poll task and onResume reload from.
                            // continueToNextScreen runs before updateUI redraws from it.
                            OnTripActivity.this.rideDTO = response.body();
                            new SessionManager(context).setCurrentRideModel(context, response.body());
                            utils.continueToNextScreen(context);
                            updateUI();
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<RideDTO> call, Throwable t) {
                        // Each failed request shows the connection toast, so while offline it can
                        // repeat on every 10-second poll.
                        runOnUiThread(() -> {
                            utils.goneProgress(context, progressBar);
                            Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                        });

                    }
                });


    }

    /**
     * Parses 24-hour "HH:mm" and returns 12-hour "hh:mm a", so "14:05" becomes "02:05 PM" in an
     * English locale. Text that does not parse is logged and falls through to "00:00".
     */
    private String getConvertedTime(String time) {

        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            Date date = parseFormat.parse(time);
            return displayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "00:00";


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached ride so the views show it before the first poll reply arrives.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        updateTextViews();
        initTimer();
        // Schedules with no delay and a 10000 ms period, so the first poll runs right away.
        timer.schedule(rideStatusTask, 0, 10000);
        // The receiver is active only while the screen is resumed; onPause removes it.
        registerReceiver(broadcastReceiver, new IntentFilter(FirebaseMessagingService.MY_NOTIFICATION));
        utils.getCurrentLocaleForApi(context);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops the polling thread, and purge drops the cancelled task from the timer's
        // queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (broadcastReceiver != null) {
            try {
                // unregisterReceiver throws when the receiver is not registered; that exception is
                // swallowed here.
                unregisterReceiver(broadcastReceiver);

            } catch (Exception e) {

            }
        }
    }

    /**
     * The empty override makes the back button do nothing on this screen.
     */
    @Override
    public void onBackPressed() {


    }
}
