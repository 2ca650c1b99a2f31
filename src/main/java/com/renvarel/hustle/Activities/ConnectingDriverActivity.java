/*
 * Shows the assigned driver, their vehicle and the arrival time while the customer waits. It keeps
 * this data fresh by polling the server for the current ride every ten seconds while the screen is
 * in the foreground. The ride is read from the session and sent by id to the details endpoint;
 * each 200 response is written back to the session, then used to redraw the map route and the text
 * views. onResume starts the polling timer and registers a notification receiver, and onPause
 * stops both. The screen also offers calling the driver, chatting with them and cancelling the
 * trip.
 */
package com.renvarel.hustle.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.CustomText.CustomBoldTextView;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Enum.VehicleType;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Polyline;
import com.renvarel.hustle.Models.Marker;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectingDriverActivity extends AppCompatActivity implements OnMapReadyCallback {

    Context context;
    @BindView(R.id.carColor)
    TextView carColor;
    @BindView(R.id.carNumber)
    TextView carNumber;
    @BindView(R.id.carName)
    TextView carName;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.driverCompletedTrips)
    TextView driverCompletedTrips;
    @BindView(R.id.driverRating)
    TextView driverRating;
    @BindView(R.id.dialogTimer)
    CustomBoldTextView dialogTimer;

    /**
     * The ride shown on screen. It is replaced from the session on create, on resume and on each
     * timer tick, and by each successful details response.
     */
    RideDTO rideDTO = null;
    /**
     * Set whenever the map camera moves and cleared by the locate-me button; passed to
     * updateMapFromModel on every update.
     */
    boolean isUserZoom = false;


    @BindView(R.id.btnCall)
    ImageView btnCall;
    @BindView(R.id.btnSms)
    ImageView btnSms;
    @BindView(R.id.btnCancelTrip)
    Button btnCancelTrip;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Null until onMapReady runs, because the map is obtained asynchronously in init.
     */
    GoogleMap mMap;

    /**
     * A cancelled Timer cannot be reused and a TimerTask can be scheduled only once, so initTimer
     * builds a new pair each time polling restarts.
     */
    Timer timer;
    TimerTask rideStatusTask;

    @BindView(R.id.profile_image)
    CircleImageView profileImagePicker;


    APIInterface apiInterface;

    BroadcastReceiver broadcastReceiver;

    String TAG = "ConnectingDriverActivity";

    Polyline polyline;
    @BindView(R.id.btnLocateMe)
    ImageView btnLocateMe;

    /**
     * The same marker object and the same polyline are passed to every map update, so any state
     * they hold carries over from one poll to the next.
     */
    Marker sourceMarkerObject = new Marker();
    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 4.567 becomes "4.57" and 5
     * becomes "5".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connecting_driver);
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        // The progress bar stays visible until the first details response or failure hides it.
        utils.visibleProgress(context, progressBar);

        btnCall.setOnClickListener(view -> {
            // The dial intent is built only when a driver is attached to the ride; ACTION_DIAL
            // opens the dialer with the number filled in and does not place the call itself.
            if (rideDTO.getRide().getDriver() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + rideDTO.getRide().getDriver().getPhoneNumber()));
                startActivity(intent);
            }
        });

        btnLocateMe.setOnClickListener(view -> {
            if (mMap != null) {
                isUserZoom = false;
                utils.moveCameraAccordingToCacheLinePoints(context, mMap);
            }
        });

        btnSms.setOnClickListener(view -> {
            /* For chat activity*/
            Intent intent = new Intent(context, ChatActivity.class);
            // The chat screen receives the driver's id as the recipient, and the driver's first
            // and last names joined by a space.
            intent.putExtra("recipientId", rideDTO.getRide().getDriver().getId());
            intent.putExtra("driverName", rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName());
            startActivity(intent);
        });

        btnCancelTrip.setOnClickListener(view -> {
            /*
             * Cancel the current trip
             * */
            String currentRideId = new SessionManager(context).getCurrentRideModel(context).getRide().getId();
            // The cancel request carries only the ride id, read from the session rather than from
            // rideDTO, wrapped in a new RideDTO.
            RideModel rideModel = new RideModel();
            rideModel.setId(currentRideId);

            RideDTO ride = new RideDTO();
            ride.setRide(rideModel);

            utils.visibleProgress(context, progressBar);
            // Sends the customer user type id, plus the session token and phone as credentials,
            // along with the ride.
            apiInterface.rideCancelByCustomerConnectingDriver(
                    UserType.Customer.getId(),
                    new SessionManager(context).getToken(),
                    new SessionManager(context).getPhone(),
                    ride)
                    .enqueue(new Callback<RideDTO>() {
                        @Override
                        public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                            utils.goneProgress(context, progressBar);
                            if (response.code() == 200) {
                                // Polling is stopped before leaving, so no further timer tick
                                // fires for the cancelled ride.
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                }
                                Intent intent = new Intent(context, HomeActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes every activity in the
                                // task, so back cannot return here; the session is cleared before
                                // the home screen starts.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                utils.clearAllSession(context);
                                startActivity(intent);
                                finish();
                            } else if (response.code() == 401) {
                                // A 401 goes to the shared authorization handler; any other
                                // non-200 code shows the cancellation-failed toast.
                                utils.handleAuthorization(context);
                            } else {
                                Toast.makeCustomErrorToast(context, getString(R.string.cancellation_failed));
                            }
                        }

                        @Override
                        public void onFailure(Call<RideDTO> call, Throwable t) {
                            utils.goneProgress(context, progressBar);
                            Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                        }
                    });
        });
    }

    private void init() {
        ButterKnife.bind(this);
        context = this;
        /*
         * sets map reference to the map that we have added in our ui
         * */
        ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        polyline = new Polyline();

        /*
         * Initializing the timer
         * */
        initTimer();

        /*
         * Notification receiver for moving to the next screen
         * */
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The receiver ignores the broadcast's contents and delegates to
                    // continueToNextScreen; any exception it throws is printed and not rethrown.
                    utils.continueToNextScreen(context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Loads the stored ride once here; onResume loads it again before the first display.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        /*
         * Keeps the reference to the google map object
         * */
        mMap = googleMap;
        // Any camera movement marks the view as user-positioned until locate-me clears the flag.
        mMap.setOnCameraMoveListener(() -> {
            isUserZoom = true;
        });
    }

    /**
     * The empty body means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        // The text views are filled from the session copy at once, before the first poll returns.
        updateTextViews();
        // The timer is rebuilt here because onPause cancelled the previous one; the task then runs
        // with a delay of 0 and repeats every 10000 ms, i.e. every ten seconds.
        initTimer();

        /*
         * Schedule the timer for repeating execution
         * TimerTask, A task that can be scheduled for one-time or repeated execution by a Timer
         * */
        timer.schedule(rideStatusTask, 0, 10000);

        // registering the notification receiver
        registerReceiver(broadcastReceiver, new IntentFilter(
                FirebaseMessagingService.MY_NOTIFICATION));

        utils.getCurrentLocaleForApi(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel stops future ticks, and purge drops cancelled tasks from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        // unregistering the notification receiver
        if (broadcastReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the exception is
            // swallowed to keep onPause from failing.
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            }
        }
    }

    /*
     * API call for getting the details of an particular ride.
     * */
    void getRideStatus(RideDTO model) {
        // The fresh DTO carries only the id. This local variable shadows the field, which is why
        // the response is stored through ConnectingDriverActivity.this.
        RideDTO rideDTO = new RideDTO();
        RideModel rideModel = new RideModel();
        rideModel.setId(model.getRide().getId());
        rideDTO.setRide(rideModel);
        apiInterface.getRideDetails(
                UserType.Customer.getId(),
                new SessionManager(context).getToken(),
                new SessionManager(context).getPhone(),
                rideDTO)
                .enqueue(new Callback<RideDTO>() {
                    @Override
                    public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                        // Progress is hidden for every response, including 401 and unhandled
                        // codes.
                        runOnUiThread(() -> {
                            utils.goneProgress(context, progressBar);
                        });

                        // The field and the session copy are updated first, so updateUI, which
                        // reads the field, draws the new ride; codes other than 200 and 401 are
                        // ignored and polling continues.
                        if (response.code() == 200) {
                            ConnectingDriverActivity.this.rideDTO = response.body();
                            new SessionManager(context).setCurrentRideModel(context, response.body());

                            utils.continueToNextScreen(context);

                            updateUI();
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<RideDTO> call, Throwable t) {
                        runOnUiThread(() -> {
                            utils.goneProgress(context, progressBar);
                            Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                        });
                    }
                });
    }

    private void setImage() {
        if (new SessionManager(context).getDriverImage() == null) {
            profileImagePicker.setImageDrawable(getResources().getDrawable(R.drawable.saveddrivers));
        } else {
            String imageUrl = ApiConstants.BASEIMAGEURL + new SessionManager(context).getDriverImage();
            Toast.makeCustomErrorToast(context, imageUrl);
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.saveddrivers)
                    .into(profileImagePicker);
        }
    }

    boolean isImageLoaded = false;

    /*
     * Update UI
     * Update text views
     * Send polyline to move on the map
     * */
    void updateUI() {
        // The vehicle type number picks the map icon: TwoWheeler uses the bike icon, while
        // OneWheeler and every other type use the car icon; each branch passes the driver's
        // location and the ride destination.
        if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.OneWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);
        } else if (rideDTO.getRide().getDriver().getDriverVehicle().getVehicleType().getNumber() == VehicleType.TwoWheeler.getId()) {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.bikeonmap, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);
        } else {
            utils.updateMapFromModel(context, mMap, rideDTO.getRide().getDriver().getDriverLocation(), rideDTO.getRide().getDestination(), polyline, R.drawable.car_vertical, R.drawable.pickuppin, isUserZoom, sourceMarkerObject);
        }
        // Simulates a locate-me tap, which clears isUserZoom and recentres through
        // moveCameraAccordingToCacheLinePoints when the map is ready.
        btnLocateMe.performClick();
        updateTextViews();
    }

    /*
     * Update text views
     * */
    void updateTextViews() {
        driverName.setText(rideDTO.getRide().getDriver().getFirstName());
        // Example: 12 completed rides and an average rating of 4.567 display as the completed
        // label, "12" and the trips label, and "4.57/5" below.
        driverCompletedTrips.setText(getString(R.string.completed) + " " + df2.format(rideDTO.getRide().getDriver().getCompletedRides()) + " " + getString(R.string.trips));
        driverRating.setText(df2.format(rideDTO.getRide().getDriver().getRatings().getAverageRating()) + "/" + df2.format(5L));
        if (rideDTO.getRide().getDriver().getImage() == null) {
            profileImagePicker.setImageResource(R.drawable.saveddrivers);
        } else {
            // The image is loaded on the first update that has one. Later updates reload it only
            // when the server's image name differs from the one stored in the session, so a repeat
            // poll does not reload the same picture.
            if (!isImageLoaded) {
                new SessionManager(context).updateDriverImageInSession(context, rideDTO.getRide().getDriver().getImage());
                Picasso.get()
                        .load(ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage())
                        .placeholder(R.drawable.profilepic_editprofile)
                        .error(R.drawable.saveddrivers)
                        .into(profileImagePicker);
                isImageLoaded = true;
            } else {
                if (!rideDTO.getRide().getDriver().getImage().equals(new SessionManager(context).getDriverImage())) {
                    new SessionManager(context).updateDriverImageInSession(context, rideDTO.getRide().getDriver().getImage());
                    Picasso.get()
                            .load(ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage())
                            .placeholder(R.drawable.profilepic_editprofile)
                            .error(R.drawable.saveddrivers)
                            .into(profileImagePicker);
                    isImageLoaded = true;
                }
            }
        }
        carColor.setText(rideDTO.getRide().getDriver().getDriverVehicle().getVehicleColor());
        carNumber.setText(rideDTO.getRide().getDriver().getDriverVehicle().getModelNumber());
        carName.setText(rideDTO.getRide().getDriver().getDriverVehicle().getVehicleName());
        // The arrival time goes through getConvertedTime and is appended after the arriving label
        // with a space.
        dialogTimer.setText((new StringBuilder()).append(getString(R.string.your_partner_is_arriving)).append(" " + getConvertedTime(rideDTO.getRide().getArrival())));
    }

    /**
     * Reparses a 24-hour HH:mm string into 12-hour form with an AM/PM marker in the default
     * locale, e.g. "14:05" becomes "02:05 PM"; a null or unparseable value prints the stack trace
     * and yields "00:00".
     */
    private String getConvertedTime(String arrivalTime) {
        try {
            SimpleDateFormat from = new SimpleDateFormat("HH:mm");
            SimpleDateFormat to = new SimpleDateFormat("hh:mm a");
            return to.format(from.parse(arrivalTime));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "00:00";
        }
    }

    /*
     * Task : This function prepares the timed task for getting the ride status again and again
     * */
    void initTimer() {
        // Cancelling the old timer first keeps two timers from polling at once. init also calls
        // this method, creating a timer that onResume replaces before it is ever scheduled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        rideStatusTask = new TimerTask() {
            @Override
            public void run() {
                /*
                 * Fetch the ride model from session manager, on the main thread that reads it.
                 * */
                runOnUiThread(() -> {
                    rideDTO = new SessionManager(context).getCurrentRideModel(context);
                    // Each tick rereads the session, so it polls for whichever ride was stored
                    // last, including one saved by the previous response.
                    getRideStatus(rideDTO);
                });
            }
        };
    }
}
