/*
 * Shows a customer's delivery in progress: a map with the driver's position and the destination,
 * the driver's details, the fare range and a three-step status bar. onCreate binds views, asks for
 * the map and attaches button listeners. onResume reloads the ride from the session, fills the
 * text and starts a Timer that fetches the ride from the server every 10 seconds. Each 200
 * response replaces the rideDTO field and the session copy, then redraws the map, status chart,
 * text and favourite heart. onPause stops the timer and the push receiver, and onResume builds
 * them again; any status other than the three steps, or a push broadcast, hands control to
 * utils.continueToNextScreen.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.DeliveryRideStatus;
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
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnMapReadyCallback lets init pass this activity to getMapAsync, which later calls
 * onMapReady with the map.
 */
public class OnTripDeliveryActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, which is why the locate-me listener checks it before
     * moving the camera.
     */
    GoogleMap mMap;
    Context context;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The same marker object is passed to every updateMapFromModel call, so it carries over from
     * one poll to the next.
     */
    Marker sourceMarkerObject = new Marker();
    /**
     * Any camera movement sets this to true (see onMapReady), and the locate-me listener sets it
     * back to false before recentring; its value is passed to updateMapFromModel.
     */
    boolean isUserZoom = false;
    @BindView(R.id.heart_button2)
    LikeButton likeButton;
    @BindView(R.id.btnLocateMe)
    ImageView btnLocateMe;
    @BindView(R.id.btnEditPickupPoint)
    ImageView btnEditPickupPoint;
    @BindView(R.id.btnEditDropoff)
    ImageView btnEditDropOff;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.driverRating)
    TextView driverRating;
    @BindView(R.id.driverCompletedTrips)
    TextView driverCompletedTrips;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.remainingTime)
    TextView remainingTime;

    @BindView(R.id.your_state_progress_bar_id)
    StateProgressBar stateProgressBar;

    @BindView(R.id.order_accepted_tv_1)
    TextView orderAcceptedTv1;
    @BindView(R.id.order_accepted_tv_2)
    TextView orderAcceptedTv2;

    @BindView(R.id.order_pickup_tv_1)
    TextView orderPickupTv1;

    @BindView(R.id.order_pickup_tv_2)
    TextView orderPickupTv2;

    @BindView(R.id.order_drop_tv_1)
    TextView orderDropTv1;

    @BindView(R.id.order_drop_tv_2)
    TextView orderDropTv2;


    @BindView(R.id.partner_rushing_card_view)
    CardView partnerRushingTowardsCardView;
    @BindView(R.id.btnSms)
    CardView btnSms;

    @BindView(R.id.btnCall)
    CardView btnCall;
    /**
     * Created once in init and reused by every map update.
     */
    Polyline polyline;

    /**
     * Null until onResume reads it from the session. After that the timer thread and each 200
     * response overwrite it, and the click handlers read the driver and category from whatever it
     * holds at that moment.
     */
    RideDTO rideDTO = null;
    /**
     * The pattern drops a zero fraction and keeps at most one digit: 12.0 gives "12", 12.5 gives
     * "12.5", 12.46 gives "12.5".
     */
    DecimalFormat df2 = new DecimalFormat("#.#");

    APIInterface apiInterface;
    Timer timer;
    /**
     * initTimer builds it again together with timer, because a TimerTask can be scheduled only
     * once.
     */
    TimerTask rideStatusTask;
    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_activity_on_trip);
        // init runs first because it sets context and binds the views that setUpComponents
        // attaches listeners to.
        init();
        setUpComponents();
        // Step one shows until the first 200 response sets the real step in
        // updateOrderStatusChart.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

    }

    private void setUpComponents() {

        SessionManager sessionManager = new SessionManager(context);
        // Passes null as the current line to the session cache before any map update has run.
        sessionManager.setCurrentLineInCache(context, null);
        runOnUiThread(() -> {
            // The bar stays visible until onMapReady or a poll response hides it.
            progressBar.setVisibility(View.VISIBLE);
        });
        // updateUI also triggers this listener after every fetch. The listener clears isUserZoom
        // and moves the camera to the cached line points, but only once the map exists.
        btnLocateMe.setOnClickListener(view -> {
            if (mMap != null) {
                isUserZoom = false;
                utils.moveCameraAccordingToCacheLinePoints(context, mMap);
            }
        });

        // Dials only when the ride has a driver. ACTION_DIAL opens the dialer with the number
        // filled in and does not place the call.
        btnCall.setOnClickListener(v -> {
            if (rideDTO.getRide().getDriver() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + rideDTO.getRide().getDriver().getPhoneNumber()));
                startActivity(intent);
            }
        });
        // Opens the chat with the driver's id as recipientId and the driver's first and last name
        // joined by a space.
        btnSms.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("recipientId", rideDTO.getRide().getDriver().getId());
            intent.putExtra("driverName", rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName());
            startActivity(intent);
        });
        btnEditDropOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeCustomToast(context, getString(R.string.coming_soon));
            }
        });
        // Sends a favourite-driver request built from the session's customer id, the ride's driver
        // id and the ride's category id. The same request goes out whether the heart is on or off,
        // and the heart flips only after a 200.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.visibleProgress(context, progressBar);
                CustomerModel customer = new CustomerModel();
                customer.setId(new SessionManager(context).getId());
                DriverModel driver = new DriverModel();
                driver.setId(rideDTO.getRide().getDriver().getId());

                VehicleCategoryModel vehicleCategory = new VehicleCategoryModel();
                vehicleCategory.setId(rideDTO.getRide().getRideTypeCategory().getId());

                SavedDriverModel savedDriverModel = new SavedDriverModel(customer, driver, vehicleCategory);
                SaveDriverDTO saveDriverDTO = new SaveDriverDTO();
                saveDriverDTO.setFavouritedriver(savedDriverModel);

                String token = new SessionManager(context).getToken();
                apiInterface.savedDrivers(UserType.Customer.getId(), token, new SessionManager(context).getPhone(), saveDriverDTO).enqueue(new Callback<SaveDriverDTO>() {
                    @Override
                    public void onResponse(Call<SaveDriverDTO> call, Response<SaveDriverDTO> response) {
                        utils.goneProgress(context, progressBar);

                        // Flips the heart from its current state, so a 401, another code or a
                        // network failure leaves it as it was.
                        if (response.code() == 200) {
                            Toast.makeCustomToast(context, getString(R.string.success));
                            if (likeButton.isLiked()) {
                                likeButton.setLiked(false);
                            } else {
                                likeButton.setLiked(true);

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


    private void init() {
        // The listeners and callbacks below use this field as their Context.
        context = this;
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later, on the main thread, through onMapReady.
        mapFragment.getMapAsync(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        polyline = new Polyline();
        initTimer();

        // onResume registers this receiver for FirebaseMessagingService.MY_NOTIFICATION, and any
        // such broadcast moves to the next screen. An exception here is printed and not rethrown.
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


    /**
     * Runs after each 200 response. It picks the driver marker from the vehicle type number:
     * TwoWheeler uses bikeonmap, while OneWheeler and every other type use car_vertical. The
     * driver's location is the start of the line and the ride's destination is the end.
     */
    void updateUI() {

        if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.OneWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);

        } else if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.TwoWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.bikeonmap, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);
        } else {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);
        }


        //updating Ride status Chart
        updateOrderStatusChart();
        updateTextViews();
        // The programmatic click resets isUserZoom, so every 10-second update recentres the camera
        // even if the user has moved the map.
        btnLocateMe.performClick();
        setLike();

    }

    /**
     * Maps the ride status to a bar step and colours that step's two labels. For example,
     * OrderArrivedToPickup gives step TWO and colours the pickup labels. Nothing resets the
     * colours, so labels coloured in earlier polls keep their colour. A status outside the three
     * steps leaves this screen.
     */
    private void updateOrderStatusChart() {

        if (rideDTO != null) {
            int rideStatusNumber = rideDTO.getRide().getRideStatus().getNumber();
            if (rideStatusNumber == DeliveryRideStatus.OrderStarted.getId()) {

                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                orderAcceptedTv1.setTextColor(getResources().getColor(R.color.delivery_color));
                orderAcceptedTv2.setTextColor(getResources().getColor(R.color.delivery_color));

            } else if (rideStatusNumber == DeliveryRideStatus.OrderArrivedToPickup.getId()) {
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                orderPickupTv1.setTextColor(getResources().getColor(R.color.delivery_color));
                orderPickupTv2.setTextColor(getResources().getColor(R.color.delivery_color));

            } else if (rideStatusNumber == DeliveryRideStatus.OrderReady.getId()) {

                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                orderDropTv1.setTextColor(getResources().getColor(R.color.delivery_color));
                orderDropTv2.setTextColor(getResources().getColor(R.color.delivery_color));
                partnerRushingTowardsCardView.setVisibility(View.VISIBLE);
            } else {
                utils.continueToNextScreen(context);
            }
        }

    }

    /**
     * After 5000 ms opens InvoiceActivity as a new task with the existing task cleared, then
     * finishes this activity.
     */
    private void pauseFor5Seconds() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, InvoiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    /**
     * Sets the heart from the server's favourite flag on each poll, replacing whatever the last
     * click set.
     */
    private void setLike() {

        if (rideDTO.getRide().getDriver().getFavourite()) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
    }

    /**
     * Loads BASEIMAGEURL followed by the driver's image name, resized to 500x500, and shows the
     * placeholder while loading and on error.
     */
    private void fetchImage() {

        Picasso.get()
                .load(ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage())
                .placeholder(R.drawable.profilepic_editprofile)
                .error(R.drawable.profilepic_editprofile)
                .resize(500, 500)
                .into(profileImage);
    }

    /**
     * Called from onResume with the session copy and again after each fetch with the server copy.
     * For example, an estimated time of 900 becomes 15 before rounding and is shown with " Mins".
     */
    void updateTextViews() {

        fetchImage();
        driverName.setText(rideDTO.getRide().getDriver().getFirstName());
        driverCompletedTrips.setText(getString(R.string.completed) + " " + df2.format(rideDTO.getRide().getDriver().getCompletedRides()) + " " + getString(R.string.trips));
        // df2.format(5) gives "5", so the text reads as the rounded average, a slash, then 5.
        driverRating.setText(utils.roundOff1Decimal(rideDTO.getRide().getDriver().getRatings().getAverageRating()).toString() + "/" + df2.format(5));
        amount.setText(utils.roundOff1Decimal((rideDTO.getRide().getEstimatedFare().getEstimatedMinCost())) + "-" + utils.roundOff1Decimal((rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost())) + " " + rideDTO.getRide().getRideTypeCategory().getCurrency().getCode());
        remainingTime.setText(utils.roundOff1Decimal((rideDTO.getRide().getEstimatedFare().getEstimatedTime().doubleValue() / 60.0)) + " Mins");

        // When the customer has a promo code, the max discount replaces the min-max fare range set
        // just above.
        if (rideDTO.getRide().getCustomer().getAppliedPromoCode() != null) {
            amount.setText(rideDTO.getRide().getEstimatedFare().getEstimatedMaxDiscount().toString());

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The listener fires on every camera movement and only records that the camera moved.
        mMap.setOnCameraMoveListener(() -> isUserZoom = true);
        // Hides the bar that setUpComponents showed.
        utils.goneProgress(context, progressBar);
    }


    void initTimer() {
        // A Timer starts its thread when built, so the one built before (in init) is cancelled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        rideStatusTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and reads the session copy on each tick, which a
                // 200 response keeps up to date.
                rideDTO = new SessionManager(context).getCurrentRideModel(context);
                getRideStatus(rideDTO);
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first
        // Shows the stored ride's details right away, before the first poll returns.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        updateTextViews();
        // onPause cancels the timer, and a cancelled Timer cannot take new tasks, so both timer
        // and task are rebuilt here.
        initTimer();
        // Delay 0 makes the first fetch immediate, then the task repeats every 10000 ms.
        timer.schedule(rideStatusTask, 0l, 1000 * 10);// every 10 seconds
        registerReceiver(broadcastReceiver, new IntentFilter(FirebaseMessagingService.MY_NOTIFICATION));
        utils.getCurrentLocaleForApi(context);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            // purge removes the cancelled tasks from the timer's queue.
            timer.purge();
        }
        if ((broadcastReceiver != null)) {
            try {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // ignored here.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            }
        }
    }


    /**
     * A null model means the session holds no ride, so no request is sent.
     */
    void getRideStatus(RideDTO model) {

        if (model == null) {
            return;
        }

        // The request carries only the ride id. This local variable hides the field, which is why
        // the response handler names the field through OnTripDeliveryActivity.this.
        RideDTO rideDTO = new RideDTO();
        RideModel rideModel = new RideModel();
        rideModel.setId(model.getRide().getId());
        rideDTO.setRide(rideModel);
        String token = new SessionManager(context).getToken();
        apiInterface.getRideDetailsDelivery(UserType.Customer.getId(), token, new SessionManager(context).getPhone(), rideDTO).enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {

                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                });

                // The field is set before updateUI because updateUI reads the field. The session
                // copy is also updated so the next tick and onResume see the new data.
                if (response.code() == 200) {
                    OnTripDeliveryActivity.this.rideDTO = response.body();
                    new SessionManager(context).setCurrentRideModel(context, response.body());
                    updateUI();
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                }
            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                // Every failed poll shows this toast, so a lost connection repeats it every 10
                // seconds.
                runOnUiThread(() -> {
                    utils.goneProgress(context, progressBar);
                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                });
            }
        });


    }
}
