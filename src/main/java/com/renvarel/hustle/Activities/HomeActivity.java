/*
 * Runs the customer's home map screen, where the rider picks a pickup and a drop-off, sees nearby
 * drivers, saves favourite places and asks for a fare estimate. onCreate calls init, which binds
 * views, clears the session, builds the Retrofit clients and asks for the map, and then
 * setUpComponents, which wires the buttons. Once the map is ready, the last known device location
 * becomes sourceLocation. Search results from SearchLocationActivity, or a dragged pin, replace
 * the source or the destination. Whenever both ends are known, updateMapRoutes draws the route and
 * caches the ride in SessionManager. The confirm button reads that cache and calls getEstimation,
 * which opens BookRideActivity.
 */
package com.renvarel.hustle.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.SavePlaceType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Enum.VehicleType;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverLocationModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.PlaceTypeModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SavePlacesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Snackbar.SnackBar;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.CheckLocationPermission;
import com.renvarel.hustle.Utilities.FetchRoutes;
import com.renvarel.hustle.Utilities.LatLngInterpolator;
import com.renvarel.hustle.Utilities.MarkerAnimation;
import com.renvarel.hustle.Utilities.PicassoMarker;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.like.LikeButton;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own map-ready and marker-click listener. Most methods talk to each other through
 * shared fields: sourceLocation, destinationLocation, the two markers, polyline and the static
 * isOpenTrip flag.
 */
public class HomeActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    Context context;
    GoogleMap mMap;
    APIInterface apiInterface;
    APIInterfaceForGoogleApis apiInterfaceForGoogleApis;

    /**
     * The search screen is started with one of these two codes, and onActivityResult uses the code
     * to decide whether the result replaces the destination or the source.
     */
    public static final int REQUEST_CODE_SELECT_DESTINATION_LOCATION = 200;
    public static final int REQUEST_CODE_SELECT_SOURCE_LOCATION = 100;
    /**
     * Filled only by ScheduleNotificationData from intent extras, then copied into new
     * LocationModel objects by the notification setup methods.
     */
    String sourceName,destinationName;
    /**
     * promoAmount, like promoStatus and promoCountryCode below, is read from the launching intent
     * by referralSignupDialog and used only to fill the referral dialog text.
     */
    Double  sourceLat,sourceLong, destinationLat, destinationLong,promoAmount;
    Boolean promoStatus;
    String promoCountryCode;

    @BindView(R.id.btnLocateMe)
    ImageView btnLocateMe;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btn_enable_location)
    Button btnEnableLocation;
    @BindView(R.id.cancle_button)
    ImageView cancelButton;

    @BindView(R.id.btnSourceLocation)
    EditText btnSourceLocation;

    private GoogleApiClient googleApiClient;

    @BindView(R.id.delivery_ride_icon)
    ImageView deliveryIcon;
    @BindView(R.id.btnDestinationLocation)
    EditText btnDestinationLocation;

    @BindView(R.id.save_source)
    LikeButton source_save;
    @BindView(R.id.destionation_save)
    LikeButton destionation_save;

    @BindView(R.id.debug_tag)
    TextView debugTag;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.rlDestinationLocation)
    RelativeLayout rlDestinationLocation;

    @BindView(R.id.btn_pickup_location_from_dialog)
    EditText PickupSourceLocation;

    @BindView(R.id.access_location_dialog)
    RelativeLayout accessLocationDialog;

    @BindView(R.id.pin_pointer)
    LinearLayout pinPointer;
    //Fused Location Provider
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * A null marker means the next placement adds a new marker to the map; a non-null one is
     * animated to the new position instead, so each end has one marker reference at a time.
     */
    Marker sourceMarkerObject, destinationMarkerObject;
    PicassoMarker sourceMarkerObject2;
    Location mLastLocation;
    LocationRequest mLocationRequest;

    LocationCallback mLocationCallback;
    /**
     * cameraMoveReason holds the reason code passed to the camera-move-started listener. The idle
     * listener compares it with the gesture reason, so pin picking only reacts to
     * moves the user dragged.
     */
    int cameraMoveReason, REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Updated on every camera idle so that later programmatic camera moves keep the zoom the user
     * last chose instead of snapping back to 15.
     */
    float currentZoomLevel = 15f;
    /**
     * isUserZoom is set by any camera move and stops the location callback from re-centring the
     * map. The two pointer flags are set by onMarkerClick and consumed, then cleared, by
     * setPickersForMarker.
     */
    boolean doubleBackToExitPressedOnce = false, isUserZoom = false, isSourceMarkerSelectedForPointer = false, isDestinationmarkerSelectedForPointer = false;
    /**
     * Created during field initialisation on the UI thread, so runnables posted to it run on the
     * main thread and may touch views and the map.
     */
    Handler handler = new Handler();

    /**
     * Holds the last pending pin-picking update so a newer camera idle can cancel it before it
     * runs; source and destination share this one slot.
     */
    Runnable runnable=null;
    /**
     * Static, so it survives across activity instances. init resets it to false. It is set from
     * the destination search result or the "continue open trip" button, and is read by the confirm
     * button and getEstimation.
     */
    public static boolean isOpenTrip = false;
    CacheRequestRideModel cacheRequestRideModel;

    // Location Class objects
    LocationModel sourceLocation, destinationLocation;
    /**
     * The single route line on the map; it is removed before a new one is added and when the
     * screen is reset.
     */
    Polyline polyline;
    /**
     * Written only by updateCustomerLocation from the launching intent.
     */
    boolean updateCustomer;
    //PermissionModel
    CheckLocationPermission checkLocationPermission;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult ignores results
     * with any other code.
     */
    private int PERMISSION_CODE = 1;

    // decimal format
    DecimalFormat df2 = new DecimalFormat("#.##");

    //Animations
    Animation aniFadeIn,aniFadeOut;

    Boolean isScheudleNotificationTrue = false;

    /**
     * The order matters: the layout must be set before init calls ButterKnife.bind, and init must
     * run before setUpComponents because the listeners use context and apiInterface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        setUpComponents();
    }

    /**
     * Wires every click listener on the screen and sets up the initial visibility of the debug
     * tag, progress bar and cross button. It runs before the map is ready, so nothing here may
     * touch mMap directly.
     */
    private void setUpComponents() {
        //Toggle Debugging Tag
        debugTagToggle();

        //Animations Init
        aniFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
        aniFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);

        //drawer callbacks
        utils.drawerCallbacks(context, apiInterface, progressBar);
        // Raises the progress bar above the map fragment, both with elevation and with draw order,
        // so the spinner stays visible over the map.
        ViewCompat.setTranslationZ(progressBar, 1);
        progressBar.bringToFront();

        //Hidding Cross Button
        cancelButton.startAnimation(aniFadeOut);
        cancelButton.setVisibility(View.GONE);
        // The cross button clears the destination, the open-trip choice, the cached ride and the
        // route, and re-centres on the device location through UpdateHomeScreen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenTrip = false;
                new SessionManager(context).setCurrentRideDetailsInCache(context, null);
                UpdateHomeScreen();
            }
        });

        // referral dialog setup
        referralSignupDialog();

        //Saved Locations
        destinationSaveSetUp();
        sourceSaveSetUp();

        // iitializing click listener for button Locate me
        btnLocateMe.setOnClickListener((view) -> {
            moveSourceMarkerToCurrentLocation();
        });

        //booking setup to click listener button confirm
        btnConfirm.setOnClickListener((view -> {
            // An open trip has no fixed destination, so only a source is required. The ride goes
            // into the separate "Delete" cache slot and into the normal ride cache that
            // updateMapRoutes fills, which getEstimation and the booking screen read.
            if (isOpenTrip) {
                if (sourceLocation == null) {
                    Toast.makeCustomErrorToast(context, getString(R.string.origin_selector));
                } else {
                    // The source is passed as both ends and the destination label is the open-trip
                    // string; getEstimation later nulls the destination in this cached entry.
                    CacheRequestRideModel cacheRequestRideModel = new CacheRequestRideModel(btnSourceLocation.getText().toString(), getString(R.string.open_trip), sourceLocation, sourceLocation);
                    new SessionManager(context).setCurrentRideDetailsInCacheDelete(context, cacheRequestRideModel);
                    new SessionManager(context).setCurrentRideDetailsInCache(context, cacheRequestRideModel);
                    // Both fields are re-read from the cached entry, so after this block
                    // sourceLocation and destinationLocation point at what the cache holds, not at
                    // the model built above.
                    sourceLocation = new SessionManager(context).getCurrentRideDetailsInCacheDelete(context).getSourceLocation();
                    destinationLocation = new SessionManager(context).getCurrentRideDetailsInCacheDelete(context).getSourceLocation();
                    // Estimation and the screen reset run only when the open-trip cache entry can
                    // be read back.
                    if (new SessionManager(context).getCurrentRideDetailsInCacheDelete(context) != null) {
                        getEstimation();
                        UpdateHomeScreen();
                        cancelButton.startAnimation(aniFadeOut);
                    }
                }
            } else if (new SessionManager(context).getCurrentRideDetailsInCache(context) != null) {
                // A non-null route model means a route was actually computed for the cached pair,
                // so the fare can be estimated. Otherwise, with no destination, the user is asked
                // whether to continue without one.
                if (new SessionManager(context).getCurrentRideDetailsInCache(context).getGoogleDistanceApiModel() != null) {
                    getEstimation();
                    UpdateHomeScreen();
                    cancelButton.startAnimation(aniFadeOut);
                } else {
                    if (destinationLocation == null) {
                        EnterDestinationLaterMethod();
                    }
                }
            } else {
                // With no cached ride both checks can fire in one press: a missing source shows a
                // toast, and a missing destination also opens the open-trip dialog.
                if (sourceLocation == null) {
                    Toast.makeCustomErrorToast(context, getString(R.string.origin_selector));
                }
                if (destinationLocation == null) {
                    EnterDestinationLaterMethod();
                }
            }
        }));

        // search location for source
        btnSourceLocation.setOnClickListener((view) -> {
            // The current source coordinates are passed as a search hint. openTripKey is always
            // false here, so a source search never turns on open-trip mode.
            Intent intent = new Intent(context, SearchLocationActivity.class);
            if (sourceLocation != null) {
                intent.putExtra("latitude", sourceLocation.getLatitude());
                intent.putExtra("longitude", sourceLocation.getLongitude());
            }
            intent.putExtra("openTripKey", false);
            startActivityForResult(intent, REQUEST_CODE_SELECT_SOURCE_LOCATION);
            // Pointer selection is cleared so that, when the user returns, a camera idle does not
            // move a marker to the map centre.
            isSourceMarkerSelectedForPointer = false;
            isDestinationmarkerSelectedForPointer = false;
            pinPointer.setVisibility(View.GONE);
        });

        btnDestinationLocation.setOnClickListener((view) -> {
            // openTripKey true is only sent when a source is known; the search screen's reply
            // decides isOpenTrip in onActivityResult.
            Intent intent = new Intent(context, SearchLocationActivity.class);
            if (sourceLocation != null) {
                intent.putExtra("latitude", sourceLocation.getLatitude());
                intent.putExtra("longitude", sourceLocation.getLongitude());
                intent.putExtra("openTripKey", true);
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT_DESTINATION_LOCATION);
            isDestinationmarkerSelectedForPointer = false;
            isSourceMarkerSelectedForPointer = false;
            pinPointer.setVisibility(View.GONE);
            // The cross button fades in as soon as a destination search starts, so the user can
            // reset afterwards.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.startAnimation(aniFadeIn);
        });

        // delivery icon
        deliveryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the delivery home screen and finishes this one, so back from
                // delivery does not return here.
                startActivity(new Intent(HomeActivity.this, DeliveryHomeActivity.class));
                HomeActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });

    }


    /**
     * Hides the delivery icon when the stored phone number starts with "+92" and shows it
     * otherwise. The stored phone must be non-null for startsWith to work.
     */
    private void hiddingDeliveryIcon() {
        String phone = new SessionManager(context).getPhone();
        String subString = "+92";
        boolean isPakistanNumber = phone.startsWith(subString);
        if (isPakistanNumber) {
            deliveryIcon.setVisibility(View.GONE);
        }
        else{
            deliveryIcon.setVisibility(View.VISIBLE);
        }
    }

    //work on Debugging Logic
    private void debugTagToggle() {
        // Any base URL containing "dev" shows the debug tag, and tapping it shows a
        // development-mode snackbar; other URLs hide it.
        if (ApiConstants.BASEURL.contains("dev")) {
            debugTag.setVisibility(View.VISIBLE);
            debugTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnackBar.makeCustomErrorSnack(context, "The application is in Development Mode");
                }
            });
        } else {
            debugTag.setVisibility(View.GONE);
        }
    }

    // Dialog for refferal rewards
    private void referralSignupDialog() {
        // Runs only when the launch intent carries promo extras, and shows the referral dialog
        // only when promo_status is true.
        if (getIntent().hasExtra("promo_amount") && getIntent().hasExtra("promo_amount")&& getIntent().hasExtra("promo_amount")) {
            // The amount is printed through df2 ("#.##"), so 12.5 shows as "12.5", 10.0 as "10"
            // and 3.456 as "3.46".
            promoAmount = getIntent().getExtras().getDouble("promo_amount");
            promoStatus = getIntent().getExtras().getBoolean("promo_status");
            promoCountryCode = getIntent().getExtras().getString("promo_country_name");

            if (promoStatus.equals(true)){
                Dialog dialog = utils.ShowReferralSignupDialog(context);
                Button btnBookRide = dialog.findViewById(R.id.btn_book_ride);
                TextView tvPara = dialog.findViewById(R.id.tv_para);
                // Builds text of the form "<you_have> <country> <amount> <in_your_wallet>", for
                // example "You have XYZ 12.5 in your wallet" with those strings.
                tvPara.setText(getString(R.string.you_have) + " " + promoCountryCode + " " + df2.format(promoAmount) + " " + getString(R.string.in_your_wallet));
                btnBookRide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.create();

            }
        }
    }

    /**
     * Returns the "updateCustomer" extra's value, false when it is absent; the value is also kept
     * in updateCustomer. moveSourceMarkerToCurrentLocation uses the return value to decide whether
     * to push the location to the server.
     */
    private boolean updateCustomerLocation() {
        if (getIntent().hasExtra("updateCustomer")) {
            updateCustomer = getIntent().getExtras().getBoolean("updateCustomer");
            return updateCustomer;
        } else {
            return false;
        }
    }
    /**
     * Accepts a preset trip from the launch intent in one of two forms: six flat extras, or a
     * "schedule_data" JSON string with "source" and "destination" objects whose Name, Latitude and
     * Longitude are strings. It must run after mMap is set, because the setup methods add markers.
     */
    private void ScheduleNotificationData() {
        if (getIntent().hasExtra("sourceLat") && getIntent().hasExtra("sourceLong") && getIntent().hasExtra("sourceName") && getIntent().hasExtra("destinationLat") && getIntent().hasExtra("destinationLong") && getIntent().hasExtra("destinationName") ) {
            // The defaults are never used, because every key was checked with hasExtra just above.
            sourceLat = getIntent().getExtras().getDouble("sourceLat", 0);
            sourceLong = getIntent().getExtras().getDouble("sourceLong", 0);
            sourceName = getIntent().getExtras().getString("sourceName", "0.00");
            destinationLat = getIntent().getExtras().getDouble("destinationLat", 0);
            destinationLong = getIntent().getExtras().getDouble("destinationLong", 0);
            destinationName = getIntent().getExtras().getString("destinationName", "0.00");

            // Source is set up first and destination second. Each setup draws the route only when
            // both ends exist, so normally only the second call fetches a route.
            HomeActivity.this.notificationSourceSetUp();
            notificationDestinationSetUp();

        }

        else if (getIntent().hasExtra("schedule_data") ){
            String scheduleData = getIntent().getExtras().getString("schedule_data");

            try {
                // Latitude and Longitude are read as strings and parsed, so a value such as
                // "24.86" becomes 24.86.
                JSONObject jsonObject = new JSONObject(scheduleData);
                JSONObject destinationObj = new JSONObject(jsonObject.getString("destination"));
                JSONObject sourceObj = new JSONObject(jsonObject.getString("source"));


                sourceName =sourceObj.getString("Name");
                sourceLat = Double.parseDouble(sourceObj.getString("Latitude"));
                sourceLong = Double.parseDouble(sourceObj.getString("Longitude"));

                destinationName
                        = destinationObj.getString("Name");
                destinationLat = Double.parseDouble(destinationObj.getString("Latitude"));
                destinationLong = Double.parseDouble(destinationObj.getString("Longitude"));

                notificationDestinationSetUp();
                HomeActivity.this.notificationSourceSetUp();

            } catch (JSONException e) {
                Toast.makeCustomErrorToast(context,getString(R.string.error));

            }
        }

    }

    /**
     * Builds sourceLocation from the fields filled by ScheduleNotificationData, labels the source
     * field, places or animates the source marker, centres the camera on it and draws the route if
     * a destination exists.
     */
    private void notificationSourceSetUp() {
        //Adding Source Marker
        sourceLocation = new LocationModel();
        sourceLocation.setLatitude(sourceLat);
        sourceLocation.setLongitude(sourceLong);
        sourceLocation.setName(sourceName);
        btnSourceLocation.setText(sourceLocation.getName());
        LatLng sourceLatLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());

        // This path uses the places_ic_clear drawable scaled to 100x150 for the source marker,
        // while the other source placements use pickuppin.
        Bitmap sourceMarkerBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.places_ic_clear)).getBitmap(), 100, 150, false);

        MarkerOptions markerOptions = new MarkerOptions().position(sourceLatLng).title(sourceLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(sourceMarkerBitmap));

        if (sourceMarkerObject == null) {
            sourceMarkerObject = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(sourceMarkerObject, sourceLatLng, new LatLngInterpolator.Spherical());
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, currentZoomLevel));

        if (sourceLocation != null && destinationLocation != null) {
            updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
        }
    }

    /**
     * Mirrors notificationSourceSetUp for the destination: it builds destinationLocation from the
     * fields, draws a 100x100 destination marker, centres the camera there and draws the route
     * once a source exists.
     */
    private void notificationDestinationSetUp() {

        destinationLocation = new LocationModel();
        destinationLocation.setLatitude(destinationLat);
        destinationLocation.setLongitude(destinationLong);
        destinationLocation.setName(destinationName);
        btnDestinationLocation.setText(destinationLocation.getName());
        btnDestinationLocation.setText(destinationLocation.getName());
        LatLng destinationLatLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());

        //Marker destination
        Bitmap destinationMarkerBitmap =  Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip)).getBitmap(), 100, 100, false);
        MarkerOptions destinationMarkerOptions = new MarkerOptions().position(destinationLatLng).title(destinationLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(destinationMarkerBitmap));

        if (destinationMarkerObject == null) {
            destinationMarkerObject = mMap.addMarker(destinationMarkerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(destinationMarkerObject, destinationLatLng, new LatLngInterpolator.Spherical());
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destinationLatLng, currentZoomLevel));

        if (sourceLocation != null && destinationLocation != null) {

            updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
        }
    }
    //like button(Destination save button)
    private void destinationSaveSetUp() {
        // The like button toggles a saved place: a liked destination is deleted on the server, and
        // an unliked one opens a naming dialog and is saved. A null destination only shows a
        // toast.
        destionation_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(destinationLocation==null)
                {

                    Toast.makeCustomErrorToast(context,context.getString(R.string.destination_empty));

                }
                else
                {

                    // The place type sits in a one-element array so that the lambdas below can
                    // change it. It starts at 1 and is replaced only when the user picks Home,
                    // Work or Other.
                    if(destionation_save.isLiked())
                    {
                        // Delete the saved place on the server
                        deleteFavouritePlacesForDestination(destinationLocation, "Deleted", destionation_save);
                    }
                    else
                    {
                        // Init variables
                        final int[] SavePlaceTypeNumber = {SavePlaceType.Home.getId()};

                        //Show Dialog for Save Places Name
                        Dialog dialog = utils.ShowSavePlace1Dialog(context);
                        TextView locationName = dialog.findViewById(R.id.locationName);
                        EditText placeName = dialog.findViewById(R.id.placeName);
                        TextView placeTypeTv = dialog.findViewById(R.id.placeTypeTitle);
                        RelativeLayout btnPlaceType = dialog.findViewById(R.id.btnPlaceType);
                        ImageView icon = dialog.findViewById(R.id.icon);
                        // This progressBar belongs to the dialog and shadows the activity's field,
                        // so the save request spins inside the dialog.
                        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                        Button btnSavePlaces = dialog.findViewById(R.id.button);

                        // The destination name must be non-null here because trim is called on it.
                        locationName.setText(destinationLocation.getName().trim());

                        btnPlaceType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // This inner dialog shadows the naming dialog, so the three
                                // lambdas below dismiss only the type picker and leave the naming
                                // dialog open.
                                Dialog dialog = utils.ShowSavePlace2Dialog(context);
                                LinearLayout btnHome = dialog.findViewById(R.id.btnHome);
                                LinearLayout btnWork = dialog.findViewById(R.id.btnWork);
                                LinearLayout btnOther = dialog.findViewById(R.id.btnOther);

                                btnHome.setOnClickListener((view1) -> {
                                    SavePlaceTypeNumber[0] = SavePlaceType.Home.getId();
                                    placeTypeTv.setText(getString(R.string.home));
                                    icon.setImageResource(R.drawable.home_saveplace);
                                    dialog.dismiss();
                                });
                                btnWork.setOnClickListener((view1) -> {
                                    SavePlaceTypeNumber[0] = SavePlaceType.Work.getId();
                                    placeTypeTv.setText(R.string.work);
                                    icon.setImageResource(R.drawable.work_saveplace);
                                    dialog.dismiss();
                                });
                                btnOther.setOnClickListener((view1) -> {
                                    SavePlaceTypeNumber[0] = SavePlaceType.Other.getId();
                                    placeTypeTv.setText(getString(R.string.other));
                                    icon.setImageResource(R.drawable.other_saveplace);
                                    dialog.dismiss();
                                });
                            }
                        });



                        // dialog button for saving places to the server
                        btnSavePlaces.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A blank or whitespace-only nickname is refused before any
                                // request is sent.
                                if(placeName.getText().toString().trim().equals(""))
                                {
                                    Toast.makeCustomErrorToast(context,getString(R.string.empty_places_name));
                                }
                                else if(!destionation_save.isLiked())
                                {
                                    // Saving runs only while the button is still unliked. After a
                                    // successful save has toggled it to liked, pressing save again
                                    // in the still-open dialog sends nothing.
                                    saveFavouritePlacesForDestination(destinationLocation, "Saved", SavePlaceTypeNumber[0], placeName.getText().toString(), progressBar,dialog, destionation_save);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    //Like button for Source save button
    private void sourceSaveSetUp() {
        // Same save-or-delete toggle as destinationSaveSetUp, applied to sourceLocation and
        // source_save.
        source_save.setOnClickListener((view)->{
            if(sourceLocation==null)
            {
                Toast.makeCustomErrorToast(context,context.getString(R.string.source_empty));
            }
            else
            {
                if(source_save.isLiked())
                {
                    deleteFavouritePlacesForSource(sourceLocation, "Deleted", source_save);
                }
                else
                {

                    // Init variables
                    final int[] SavePlaceTypeNumber = {SavePlaceType.Home.getId()};

                    //Show Dialog for Save Places Name
                    Dialog dialog = utils.ShowSavePlace1Dialog(context);
                    TextView locationName = dialog.findViewById(R.id.locationName);
                    EditText placeName = dialog.findViewById(R.id.placeName);
                    TextView placeTypeTv = dialog.findViewById(R.id.placeTypeTitle);
                    RelativeLayout btnPlaceType = dialog.findViewById(R.id.btnPlaceType);
                    ImageView icon = dialog.findViewById(R.id.icon);
                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                    Button btnSavePlaces = dialog.findViewById(R.id.button);

                    locationName.setText(sourceLocation.getName().trim());


                    btnPlaceType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Shadows the naming dialog, so each choice below dismisses only the
                            // type picker.
                            Dialog dialog = utils.ShowSavePlace2Dialog(context);
                            LinearLayout btnHome = dialog.findViewById(R.id.btnHome);
                            LinearLayout btnWork = dialog.findViewById(R.id.btnWork);
                            LinearLayout btnOther = dialog.findViewById(R.id.btnOther);

                            btnHome.setOnClickListener((view1) -> {
                                SavePlaceTypeNumber[0] = SavePlaceType.Home.getId();
                                placeTypeTv.setText(getString(R.string.home));
                                icon.setImageResource(R.drawable.home_saveplace);
                                dialog.dismiss();
                            });
                            btnWork.setOnClickListener((view1) -> {
                                SavePlaceTypeNumber[0] = SavePlaceType.Work.getId();
                                placeTypeTv.setText(R.string.work);
                                icon.setImageResource(R.drawable.work_saveplace);
                                dialog.dismiss();
                            });
                            btnOther.setOnClickListener((view1) -> {
                                SavePlaceTypeNumber[0] = SavePlaceType.Other.getId();
                                placeTypeTv.setText(getString(R.string.other));
                                icon.setImageResource(R.drawable.other_saveplace);
                                dialog.dismiss();
                            });
                        }
                    });



                    // dialog button for saving places to the server
                    btnSavePlaces.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A blank nickname is rejected; otherwise the save runs only while
                            // source_save is not yet liked.
                            if(placeName.getText().toString().trim().equals(""))
                            {
                                Toast.makeCustomErrorToast(context,getString(R.string.empty_place_name));
                            }
                            else if(!source_save.isLiked())
                            {
                                saveFavouritePlacesForSource(sourceLocation, "Saved", SavePlaceTypeNumber[0], placeName.getText().toString(), progressBar,dialog, source_save);
                            }
                        }
                    });
                }
            }
        });
    }
    // Save Places Request for the destination
    final void saveFavouritePlacesForDestination(LocationModel location, String likeBtnStatus, int number, String placeName, ProgressBar progressBar,Dialog dialog, LikeButton likeBtn) {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        LocationModel locationModel = new LocationModel();
        locationModel.setLatitude(location.getLatitude());
        locationModel.setLongitude(location.getLongitude());
        locationModel.setNickName(placeName);
        locationModel.setName(location.getName());
        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
        placeTypeModel.setNumber(number);
        locationModel.setPlaceType(placeTypeModel);


        SavePlacesModel savePlacesModel = new SavePlacesModel(customerModel, locationModel);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);

        // The dialog's own progress bar is brought forward and shown, then hidden on every
        // response or failure.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.savedPlaces(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), savePlacesDTO)
                .enqueue(new Callback<SavePlacesDTO>() {
                    @Override
                    public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                        progressBar.setVisibility(View.GONE);
                        // On 200 the like button flips (unliked to liked in the normal flow), the
                        // status text is shown, and the naming dialog closes.
                        if (response.code()== 200) {
                            // code for like button
                            if(likeBtn.isLiked())
                            {
                                likeBtn.setLiked(false);
                            }
                            else
                            {
                                likeBtn.setLiked(true);
                            }
                            // Message and dialog dismiss code
                            Toast.makeCustomToast(context,likeBtnStatus);
                            dialog.dismiss();

                            // Add placeTypeModel to destinationLocation
                            PlaceTypeModel placeTypeModel = new PlaceTypeModel();
                            placeTypeModel.setNumber(number);
                            destinationLocation.setPlaceType(placeTypeModel);

                        } else if (response.code()== 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
                    }
                });

    }
    // Delete Saved Places Request for the destination
    final void deleteFavouritePlacesForDestination(LocationModel location, String likeBtnStatus, LikeButton likeBtn) {

        //Customer Model
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        //LocationModelForDTO
        LocationModel locationModel = new LocationModel();
        locationModel.setLatitude(location.getLatitude());
        locationModel.setLongitude(location.getLongitude());
        locationModel.setName(location.getName());
        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
        placeTypeModel.setNumber(location.getPlaceType().getNumber());
        locationModel.setPlaceType(placeTypeModel);

        //SavePlacesModel
        SavePlacesModel savePlacesModel = new SavePlacesModel(customerModel, locationModel);

        //SavePlaceDto
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);


        // No progress bar is passed in, so this uses the activity's main progress bar.
        progressBar.bringToFront();

        progressBar.setVisibility(View.VISIBLE);
        apiInterface.deleteSavedPlaces(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), savePlacesDTO)
                .enqueue(new Callback<SavePlacesDTO>() {
                    @Override
                    public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                        progressBar.setVisibility(View.GONE);
                        // On 200 the button flips back, normally from liked to unliked. The place
                        // type stays on the location object.
                        if (response.code()== 200) {

                            if(likeBtn.isLiked())
                            {
                                likeBtn.setLiked(false);
                            }
                            else
                            {
                                likeBtn.setLiked(true);
                            }

                            // Message
                            Toast.makeCustomToast(context,likeBtnStatus);


                        } else if (response.code()== 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
                    }
                });

    }


    // Save Places Request for the source
    final void saveFavouritePlacesForSource(LocationModel location, String likeBtnStatus, int number, String placeName, ProgressBar progressBar, Dialog dialog, LikeButton likeBtn) {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        LocationModel locationModel = new LocationModel();
        locationModel.setLatitude(location.getLatitude());
        locationModel.setLongitude(location.getLongitude());
        locationModel.setName(location.getName());
        locationModel.setNickName(placeName);
        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
        placeTypeModel.setNumber(number);
        locationModel.setPlaceType(placeTypeModel);


        SavePlacesModel savePlacesModel = new SavePlacesModel(customerModel, locationModel);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);


        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.savedPlaces(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), savePlacesDTO)
                .enqueue(new Callback<SavePlacesDTO>() {
                    @Override
                    public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.code()== 200) {
                            // code for like button
                            if(likeBtn.isLiked())
                            {
                                likeBtn.setLiked(false);
                            }
                            else
                            {
                                likeBtn.setLiked(true);
                            }
                            // Message and dialog dismiss code
                            Toast.makeCustomToast(context,likeBtnStatus);
                            dialog.dismiss();

                            // Add placeTypeModel to sourceLocation
                            PlaceTypeModel placeTypeModel = new PlaceTypeModel();
                            placeTypeModel.setNumber(number);
                            // Gives sourceLocation a place type so that a later delete through
                            // deleteFavouritePlacesForSource can send it.
                            sourceLocation.setPlaceType(placeTypeModel);

                        } else if (response.code()== 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
                    }
                });

    }




    // Delete Saved Places Request for the source
    private void deleteFavouritePlacesForSource(LocationModel location, String likeBtnStatus, LikeButton likeBtn) {

        //Customer Model
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        //LocationModelForDTO
        LocationModel locationModel = new LocationModel();
        locationModel.setLatitude(location.getLatitude());
        locationModel.setLongitude(location.getLongitude());
        locationModel.setName(location.getName());
        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
        placeTypeModel.setNumber(location.getPlaceType().getNumber());
        locationModel.setPlaceType(placeTypeModel);

        //SavePlacesModel
        SavePlacesModel savePlacesModel = new SavePlacesModel(customerModel, locationModel);

        //SavePlaceDto
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);


        progressBar.bringToFront();

        progressBar.setVisibility(View.VISIBLE);
        apiInterface.deleteSavedPlaces(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), savePlacesDTO)
                .enqueue(new Callback<SavePlacesDTO>() {
                    @Override
                    public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.code()== 200) {

                            if(likeBtn.isLiked())
                            {
                                likeBtn.setLiked(false);
                            }
                            else
                            {
                                likeBtn.setLiked(true);
                            }

                            // Message
                            Toast.makeCustomToast(context,likeBtnStatus);


                        } else if (response.code()== 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
                    }
                });
    }


    //Getting NearBy Drivers
    private void getNearbyDrivers(Double longitude, Double latitude) {
        LocationModel driverLocation = new LocationModel();
        driverLocation.setLatitude(latitude);
        driverLocation.setLongitude(longitude);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        DriverLocationModel driverLocationModel = new DriverLocationModel();
        driverLocationModel.setCustomer(customerModel);
        driverLocationModel.setLatLng(driverLocation);
        apiInterface.getAllNearbyDriver(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), driverLocationModel)
                .enqueue(new Callback<DriverLocationModel>() {
                    @Override
                    public void onResponse(Call<DriverLocationModel> call, Response<DriverLocationModel> response) {
                        if (response.code()== 200) {
                            // Each call adds markers for the returned drivers without removing
                            // markers from earlier calls.
                            showNearbyDrivers(response.body().getLstDrivers());

                        } else if (response.code()== 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.service_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverLocationModel> call, Throwable t) {
                        Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
                    }
                });
    }


    //Resets the home screen to its default view
    private void UpdateHomeScreen() {
        if (destinationMarkerObject != null) {
            destinationMarkerObject.remove();
        }
        destinationMarkerObject = null;
        cancelButton.setVisibility(View.GONE);
        moveSourceMarkerToCurrentLocation();
        btnDestinationLocation.setText("");
        destinationLocation = null;
        if (polyline == null){
            return;
        }
       polyline.remove();
    }

    // Function for using googleMap
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map, routes marker taps to onMarkerClick and hides the compass. Every later
        // map operation relies on mMap being set here.
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setCompassEnabled(false);

        // Checking if Location Permission Granted or Not
        Boolean isPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without fine location permission the in-layout access panel is shown instead, and the
        // camera listeners below are not registered, so pin picking stays off in that case.
        if (!isPermissionGranted) {

           showAccessLocationDialog();
        } else {
            // The last location is fetched only once per activity; later fixes come through
            // mLastLocation updates in the location callback.
            if (mLastLocation == null) {
                //On Getting user last location
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            Geocoder geocoder = new Geocoder(context);
                            List<Address> addresses = null;
                            // Falls back to the unnamed-road label when geocoding finds no address
                            // or throws.
                            String location = getString(R.string.unnamed_road);
                            try {
                                addresses = geocoder.getFromLocation(mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude(),1);
                            if(addresses!=null && addresses.size()>0 ){
                              location = (addresses.get(0).getAddressLine(0));
                            }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The first device fix becomes the pickup, unless a scheduled-ride
                            // push already set it. The marker is placed, nearby drivers are
                            // fetched around the pickup, and location updates are asked for.
                            if (sourceName == null) {
                                sourceLocation = new LocationModel(task.getResult().getLatitude(), task.getResult().getLongitude(), "112j", location);
                                btnSourceLocation.setText(sourceLocation.getName());
                                moveSourceMarkerToCurrentLocation();
                            }
                            getNearbyDrivers(sourceLocation.getLongitude(), sourceLocation.getLatitude());
                            mLocationRequest = initLocationRequest(mLocationRequest);
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
                        } else {
                            // With no last fix the source field shows "select" so the user picks a
                            // pickup by search instead.
                            SnackBar.makeCustomErrorSnack(context, getString(R.string.current_location_cant_detect));
                            btnSourceLocation.setText(R.string.select);
                        }
                    }
                });
            }

            // Records the zoom on every idle. Only a move the user started by gesture
            // applies the selected pin to the marker under the map centre.
            mMap.setOnCameraIdleListener(() -> {
                currentZoomLevel = mMap.getCameraPosition().zoom;
                if (cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setPickersForMarker();
                }
            });

            // Any camera move, by the user or by animation, marks isUserZoom, which stops the
            // location callback from recentring the map.
            mMap.setOnCameraMoveListener(() -> {
                isUserZoom = true;
            });

            mMap.setOnCameraMoveStartedListener((reason) -> cameraMoveReason = reason);
        }
        // Runs in both branches, after mMap is set, so a preset trip from the intent can be drawn
        // even without location permission.
        ScheduleNotificationData();
    }

    /**
     * Only when the GPS provider is off does it open a dialog offering the location settings.
     */
    private void gpsEnabler() {
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * Shows the in-layout location panel. Its pickup field lets the user choose a source by search
     * without permission, and its button asks for fine location.
     */
    private void showAccessLocationDialog() {
        //show dialog
        accessLocationDialog.setVisibility(View.VISIBLE);

        PickupSourceLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SearchLocationActivity.class);
                if (sourceLocation != null) {
                    intent.putExtra("latitude", sourceLocation.getLatitude());
                    intent.putExtra("longitude", sourceLocation.getLongitude());
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_SOURCE_LOCATION);
                isSourceMarkerSelectedForPointer = false;
                isDestinationmarkerSelectedForPointer = false;
                pinPointer.setVisibility(View.GONE);
            }
        });

        btnEnableLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rationale dialog appears only when the platform says an explanation should
                // be shown, typically after an earlier denial. Otherwise the system prompt opens
                // directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this)
                            .setTitle(getString(R.string.permission_needed))
                            .setMessage(getString(R.string.permission_is_needed_for_app_to_work))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(HomeActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Toast.makeCustomErrorToast(context, getString(R.string.permission_is_required));
                                }
                            }).create().show();
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);

                }
            }



        });

    }

    //Showing Nearby Drivers on the map
    void showNearbyDrivers(List<DriverModel> nearbyDriverLocations) {
        if (nearbyDriverLocations.size() > 0) {
            for (int i = 0; i < nearbyDriverLocations.size(); i++) {
                LatLng driverLatLng = new LatLng(nearbyDriverLocations.get(i).getDriverLocation().getLatitude(), nearbyDriverLocations.get(i).getDriverLocation().getLongitude());
                // Picks the icon by vehicle type: OneWheeler uses car_vertical, TwoWheeler uses
                // bikeonmap, and any other type falls back to car_vertical. Every icon is scaled
                // to 50x80.
                Bitmap bigMarker = Bitmap.createScaledBitmap((nearbyDriverLocations.get(i).getDriverVehicle().getVehicleType().getNumber() == VehicleType.OneWheeler.getId() ? ((BitmapDrawable) getResources().getDrawable(R.drawable.car_vertical)) : (nearbyDriverLocations.get(i).getDriverVehicle().getVehicleType().getNumber() == VehicleType.TwoWheeler.getId() ? ((BitmapDrawable) getResources().getDrawable(R.drawable.bikeonmap)) : ((BitmapDrawable) getResources().getDrawable(R.drawable.car_vertical)))).getBitmap(), 50, 80, false);
                MarkerOptions driverMarkerOption = new MarkerOptions().position(driverLatLng).title(getString(R.string.nearby_driver));
                // Anchoring at the centre puts the middle of the vehicle icon, not its bottom
                // edge, on the driver's coordinates.
                driverMarkerOption.anchor(0.5f, 0.5f);
                driverMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(bigMarker));
                mMap.addMarker(driverMarkerOption);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any exception while applying a result, such as a missing data intent, is caught and
        // shown as a try-again toast.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A picked source also hides the permission panel, because the user now has a pickup
            // without device location.
            if (requestCode == REQUEST_CODE_SELECT_SOURCE_LOCATION && resultCode == RESULT_OK) {

                accessLocationDialog.setVisibility(View.GONE);
                // Crossbutton animation
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.startAnimation(aniFadeIn);

                // Making New object source object
                sourceLocation = new LocationModel();
                // Missing coordinates default to 0, and the name and id are taken as given.
                sourceLocation.setLatitude(data.getDoubleExtra("latitude", 0));
                sourceLocation.setLongitude(data.getDoubleExtra("longitude", 0));
                sourceLocation.setName(data.getStringExtra("name"));
                sourceLocation.setId(data.getStringExtra("id"));

                // handling like button data
                if (data.hasExtra("isLiked")){
                    if (data.getBooleanExtra("isLiked", false)) {
                        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
                        int number = data.getIntExtra("placeTypeNumber", SavePlaceType.Other.getId());
                        placeTypeModel.setNumber(number);
                        sourceLocation.setPlaceType(placeTypeModel);
                        source_save.setLiked(true);
                    }else{ source_save.setLiked(false);}
                }
                else { source_save.setLiked(false); }

                btnSourceLocation.setText(sourceLocation.getName());
                LatLng sourceLatLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());
                // Search-picked sources use a slightly wider 115x150 pin than the 100x150 used
                // elsewhere.
                Bitmap sourceMarkerBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin)).getBitmap(), 115, 150, false);
                MarkerOptions markerOptions = new MarkerOptions().position(sourceLatLng).title(sourceLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(sourceMarkerBitmap));

                if (sourceMarkerObject == null) {
                    sourceMarkerObject = mMap.addMarker(markerOptions);
                } else {
                    MarkerAnimation.animateMarkerToGB(sourceMarkerObject, sourceLatLng, new LatLngInterpolator.Spherical());
                }

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, currentZoomLevel));

                // A route is requested whenever both ends are set, so choosing a new source after
                // a destination redraws the route.
                if (sourceLocation != null && destinationLocation != null) {
                    updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                }

            }
            if (requestCode == REQUEST_CODE_SELECT_DESTINATION_LOCATION && resultCode == RESULT_OK) {
                destinationLocation = new LocationModel();
                destinationLocation.setLatitude(data.getDoubleExtra("latitude", 0));
                destinationLocation.setLongitude(data.getDoubleExtra("longitude", 0));
                // The search screen's openTripKey reply decides open-trip mode, and it defaults to
                // false when absent.
                isOpenTrip = data.getBooleanExtra("openTripKey", false);
                destinationLocation.setName(data.getStringExtra("name"));
                destinationLocation.setId(data.getStringExtra("id"));

                // Handling like button data
                if (data.hasExtra("isLiked")){
                    if (data.getBooleanExtra("isLiked", false)) {
                        PlaceTypeModel placeTypeModel = new PlaceTypeModel();
                        int number = data.getIntExtra("placeTypeNumber", SavePlaceType.Other.getId());
                        placeTypeModel.setNumber(number);
                        destinationLocation.setPlaceType(placeTypeModel);
                        destionation_save.setLiked(true);
                    }else{ destionation_save.setLiked(false);}
                }
                else { destionation_save.setLiked(false); }

                // In open-trip mode UpdateHomeScreen clears destinationLocation and the route. The
                // destination field then shows the open-trip label instead of a place name, and
                // the confirm button takes the open-trip branch.
                if (isOpenTrip) {
                    moveSourceMarkerToCurrentLocation();
                    UpdateHomeScreen();
                    btnDestinationLocation.setText(getString(R.string.open_trip));
                    cancelButton.setVisibility(View.VISIBLE);

                } else {
                    // A normal destination gets a marker, centres the camera on it and triggers a
                    // route fetch when a source is known.
                    btnDestinationLocation.setText(destinationLocation.getName());
                    LatLng destinationLatLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());

                    //Marker destination
                    Bitmap destinationMarkerBitmap =  Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip)).getBitmap(), 100, 100, false);
                    MarkerOptions destinationMarkerOptions = new MarkerOptions().position(destinationLatLng).title(destinationLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(destinationMarkerBitmap));

                    if (destinationMarkerObject == null) {
                        destinationMarkerObject = mMap.addMarker(destinationMarkerOptions);
                    } else {
                        MarkerAnimation.animateMarkerToGB(destinationMarkerObject, destinationLatLng, new LatLngInterpolator.Spherical());
                    }

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destinationLatLng, currentZoomLevel));

                    if (sourceLocation != null && destinationLocation != null) {

                        updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                    }
                }

            }
        } catch (Exception e) {
            Toast.makeCustomErrorToast(context, getString(R.string.try_again));
        }

    }

    /**
     * Asks the Google APIs client for a route between two "lat,lng" strings in imperial units; for
     * example 24.86 and 67.0 become "24.86,67.0". The route is drawn, the map fitted to it and the
     * ride cached. Callers always pass the activity's own fields.
     */
    void updateMapRoutes(GoogleMap mMap, LocationModel sourceLocation, LocationModel destinationLocation, ProgressBar pbar) {
        utils.visibleProgress(context, pbar);
        String sourceLatLng = sourceLocation.getLatitude() + "," + sourceLocation.getLongitude();
        String destinationLatLng = destinationLocation.getLatitude() + "," + destinationLocation.getLongitude();

        apiInterfaceForGoogleApis.getDistanceBetweenTwoPoints("imperial", sourceLatLng, destinationLatLng, getString(R.string.google_maps_key2))
                .enqueue(new Callback<GoogleDistanceApiModel>() {
                    @Override
                    public void onResponse(Call<GoogleDistanceApiModel> call, Response<GoogleDistanceApiModel> response) {
                        // With an error status (no body) or no route the destination model is
                        // cleared, but its marker and text remain, so confirm later sees no
                        // destination.
                        if (response.body() == null || response.body().getRoutes().size()<1){
                            utils.goneProgress(context, pbar);
                            HomeActivity.this.destinationLocation = null;
                            Toast.makeCustomErrorToast(context, getString(R.string.invalid_location));
                            return;
                        }
                        // FetchRoutes turns the response into a list of routes, each a list of
                        // points with "lat" and "lng" string entries.
                        FetchRoutes fetchRoutes = new FetchRoutes();
                        List<List<HashMap<String, String>>> routes = fetchRoutes.fetchRoutesFromModel(response.body());

                        ArrayList<LatLng> points = null;
                        PolylineOptions lineOptions = null;
                        // When several routes come back, only the last route's points and line
                        // options survive the loop. The cache is rewritten with the same response
                        // on every pass.
                        for (int i = 0; i < routes.size(); i++) {
                            points = new ArrayList<>();
                            lineOptions = new PolylineOptions();

                            List<HashMap<String, String>> path = routes.get(i);

                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);

                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);

                                points.add(position);
                            }

                            lineOptions.addAll(points);
                            lineOptions.width(15);
                            lineOptions.color(ResourcesCompat.getColor(getResources(),R.color.blue,null));
                            // Caches the labels from both text fields and the current activity
                            // locations. The confirm button and getEstimation read this entry
                            // later.
                            CacheRequestRideModel cacheRequestRideModel = new CacheRequestRideModel(response.body(), btnSourceLocation.getText().toString(), btnDestinationLocation.getText().toString(), HomeActivity.this.sourceLocation, HomeActivity.this.destinationLocation);
                            new SessionManager(context).setCurrentRideDetailsInCache(context, cacheRequestRideModel);
                        }

                        utils.goneProgress(context, pbar);


                        // Removes the previous line first so only one route is ever drawn.
                        if (polyline != null)
                            polyline.remove();
                        polyline = mMap.addPolyline(lineOptions);

                        // Fits the camera to every point of the drawn route with 50 pixels of map
                        // padding plus 50 pixels around the bounds.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng latLng : points) {
                            builder.include(latLng);
                        }
                        mMap.setPadding(50,50,50,50);
                        LatLngBounds bounds = builder.build();

                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
                    }

                    @Override
                    public void onFailure(Call<GoogleDistanceApiModel> call, Throwable t) {
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                        utils.goneProgress(context, pbar);
                    }
                });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the fine-location prompt. An empty grantResults, which happens when the
        // prompt is interrupted, does nothing.
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0) {
                // When permission is granted it hides the panel, checks that GPS is on and repeats
                // the first-fix logic from onMapReady. Unlike onMapReady, it does not fetch nearby
                // drivers or build a location request.
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //close dialog
                    accessLocationDialog.setVisibility(View.GONE);
                    gpsEnabler();
                    mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            Geocoder geocoder = new Geocoder(context);
                            List<Address> addresses = null;
                            String location = getString(R.string.unnamed_road);
                            try {
                                addresses = geocoder.getFromLocation(mLastLocation.getLatitude(),
                                        mLastLocation.getLongitude(),1);
                                if(addresses!=null && addresses.size()>0 ){
                                    location = (addresses.get(0).getAddressLine(0));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (sourceName == null) {
                                sourceLocation = new LocationModel(task.getResult().getLatitude(), task.getResult().getLongitude(), "112j", location);
                                btnSourceLocation.setText(sourceLocation.getName());
                                moveSourceMarkerToCurrentLocation();
                            }

                        } else {
                            SnackBar.makeCustomErrorSnack(context, getString(R.string.current_location_cant_detect));
                            // With no fix the source field falls back to the unnamed-road label.
                            btnSourceLocation.setText(R.string.unnamed_road);
                        }
                    });
                } else {
                    // When permission is denied a snackbar action opens this app's details page in
                    // system settings, where the permission can be granted manually.
                    SnackBar.makeSnackBarwithListener(context, getString(R.string.permission_denied_explanation), "Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    "com.renvarel.hustle", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    //Function To move Source Marker on current Location

    void moveSourceMarkerToCurrentLocation() {
        if (mLastLocation == null) {
            SnackBar.makeCustomErrorSnack(context, getString(R.string.invalid_location));
            return;
        }
        // The pickup itself moves with its marker, so the fare and the booking use the device fix.
        sourceLocation = new LocationModel(mLastLocation.getLatitude(), mLastLocation.getLongitude(), "112j", getLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        btnSourceLocation.setText(sourceLocation.getName());
        source_save.setLiked(false);
        LatLng sourceLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        Bitmap sourceMarkerBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin)).getBitmap(), 100, 150, false);
        MarkerOptions markerOptions = new MarkerOptions().position(sourceLatLng).title(getString(R.string.click_me_to_change_location)).icon(BitmapDescriptorFactory.fromBitmap(sourceMarkerBitmap));

        if (sourceMarkerObject == null) {
            sourceMarkerObject = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(sourceMarkerObject, sourceLatLng, new LatLngInterpolator.Spherical());
        }

        // used to update customer location on server if the intent asks for it
        if (updateCustomerLocation()) {
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(mLastLocation.getLatitude());
            locationModel.setLongitude(mLastLocation.getLongitude());

            CustomerModel customerModel = new CustomerModel();
            customerModel.setId(new SessionManager(context).getId());
            customerModel.setCustomerLocation(locationModel);

            apiInterface.updateCustomerLocation(UserType.Customer.getId(),new SessionManager(context).getToken(),
                            new SessionManager(context).getPhone(), customerModel)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {

                        }
                    });

        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, currentZoomLevel));

        // Opens the "click me to change location" info window and clears isUserZoom, so the
        // location callback may recentre the map again.
        sourceMarkerObject.showInfoWindow();
        isUserZoom = false;
    }

    /**
     * Rebuilt on every resume and removed on pause. Each batch stores the newest fix in
     * mLastLocation, and the pickup marker follows it only while no destination marker exists and
     * the user has not moved the camera.
     */
    void setUpLocationCallBack() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                List<Location> locationList = locationResult.getLocations();
                if (locationList.size() > 0) {
                    //The last location in the list is the newest
                    Location location = locationList.get(locationList.size() - 1);
                    mLastLocation = location;
                    if (destinationMarkerObject != null)
                        return;
                    if (isUserZoom)
                        return;
                    // The marker is removed and re-added, not animated, and the camera jumps
                    // without animation to the new fix.
                    if (sourceMarkerObject != null)
                        sourceMarkerObject.remove();

                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    // The title uses sourceLocation, so that field must be set before a location
                    // batch arrives.
                    markerOptions.title(sourceLocation.getName());
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin));
                    int height = 150;
                    int width = 100;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                    sourceMarkerObject = mMap.addMarker(markerOptions);


                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
                }
            }
        };
    }

    /**
     * Ignores its argument and returns a new request asking for updates every 1000 ms, never
     * faster than 1000 ms, at balanced power accuracy.
     */
    LocationRequest initLocationRequest(LocationRequest locationRequest) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return locationRequest;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates for the callback built in the matching onResume, which always runs before
        // onPause.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // A new callback is created each time, so after a pause the removed callback is never
        // reused.
        setUpLocationCallBack();
        if (mLocationRequest != null) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
        }
        utils.getCurrentLocaleForApi(context);

    }

    @Override
    public void onBackPressed() {
        // Needs two presses within 2000 ms to leave. The first press sets the flag and shows a
        // hint, and a delayed task clears the flag after 2 seconds.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeCustomToast(context, getString(R.string.click_back_to_exit));
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Tapping the source or destination marker arms pin picking for that marker and shows the
     * centre pointer. The next camera drag moves it through setPickersForMarker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(sourceMarkerObject)) {
            isSourceMarkerSelectedForPointer = true;
            isDestinationmarkerSelectedForPointer= false;
            pinPointer.setVisibility(View.VISIBLE);
        }else if (marker.equals(destinationMarkerObject)) {
            pinPointer.setVisibility(View.VISIBLE);
            isSourceMarkerSelectedForPointer =false;
            isDestinationmarkerSelectedForPointer = true;

        }
        // Returning false keeps the map's default marker handling, so the info window still opens
        // and the camera still moves to the marker.
        return false;
    }

    /**
     * Reverse-geocodes one point in the default locale and returns the first address line. It
     * falls back to the unnamed-road label when no address is found or on an I/O error.
     */
    String getLocation(Double latitude, Double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // No address found for this point
            if (addresses == null || addresses.isEmpty()) {
                return getString(R.string.unnamed_road);
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            e.printStackTrace();
            return getString(R.string.unnamed_road);
        }
    }

    /**
     * Called on camera idle after a user gesture. For the selected marker it schedules, 200 ms
     * later, a reverse-geocode of the map centre, moves that end's marker and model there and
     * redraws the route.
     */
    void setPickersForMarker() {
        if (isSourceMarkerSelectedForPointer) {
            //Do something for source State
            if(runnable!=null)
            {
                // Cancelling the pending update debounces repeated idles. For two idles 150 ms
                // apart only the second update runs, 200 ms after the second idle.
                handler.removeCallbacks(runnable);
            }
            runnable =
                    () -> {
                        // The camera target is read when the runnable runs, not when it was
                        // posted, so a later small move is still picked up.
                        String locationName = getLocation(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                        sourceLocation = new LocationModel();
                        sourceLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                        sourceLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                        sourceLocation.setName(locationName);
                        btnSourceLocation.setText(sourceLocation.getName());
                        LatLng sourceLatLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());
                        Bitmap sourceMarkerBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin)).getBitmap(), 100, 150, false);
                        MarkerOptions markerOptions = new MarkerOptions().position(sourceLatLng).title(sourceLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(sourceMarkerBitmap));

                        if (sourceMarkerObject == null) {
                            sourceMarkerObject = mMap.addMarker(markerOptions);
                        } else {
                            MarkerAnimation.animateMarkerToGB(sourceMarkerObject, sourceLatLng, new LatLngInterpolator.Spherical());
                        }
                        sourceMarkerObject.setTitle(sourceLocation.getName());
                        sourceMarkerObject.hideInfoWindow();
                        sourceMarkerObject.showInfoWindow();

                        // Like button false updated
                        source_save.setLiked(false);

                        if (sourceLocation != null && destinationLocation != null) {

                            updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                        }

                    };
            handler.postDelayed(runnable,200);
        } if (isDestinationmarkerSelectedForPointer) {
            if(runnable!=null)
            {
                handler.removeCallbacks(runnable);
            }
            runnable =
                    new Runnable() {
                        @Override
                        public void run() {
                            String locationName = getLocation(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                            destinationLocation = new LocationModel();
                            destinationLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                            destinationLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                            destinationLocation.setName(locationName);
                            btnDestinationLocation.setText(destinationLocation.getName());
                            LatLng destinationLatLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
                            Bitmap destinationMarkerBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip)).getBitmap(), 100, 100, false);
                            MarkerOptions markerOptions = new MarkerOptions().position(destinationLatLng).title(destinationLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(destinationMarkerBitmap));

                            if (destinationMarkerObject == null) {
                                destinationMarkerObject = mMap.addMarker(markerOptions);
                            } else {
                                MarkerAnimation.animateMarkerToGB(destinationMarkerObject, destinationLatLng, new LatLngInterpolator.Spherical());
                            }
                            destinationMarkerObject.setTitle(destinationLocation.getName());
                            destinationMarkerObject.hideInfoWindow();
                            destinationMarkerObject.showInfoWindow();

                            // Like button false updated
                            destionation_save.setLiked(false);

                            if (sourceLocation != null && destinationLocation != null) {

                                updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                            }
                        }
                    };
            handler.postDelayed(runnable,200);
        }
        // Pin picking lasts for one drag only: the pointer is hidden and both flags cleared, so
        // the user must tap the marker again to move it further.
        pinPointer.setVisibility(View.GONE);
        isSourceMarkerSelectedForPointer = false;
        isDestinationmarkerSelectedForPointer = false;

    }


    /**
     * Builds the fare request with the customer id and the source. The destination is null for an
     * open trip, and for a normal trip it comes from the ride cached by updateMapRoutes, which
     * must exist. A valid estimate is handed to BookRideActivity.
     */
    void getEstimation(){
        EstimateRateDTO estimateRateDTO = new EstimateRateDTO();

        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        if (isOpenTrip) {
            estimateRateDTO.setSource(sourceLocation);
            estimateRateDTO.setDestination(null);
            // Also clears the destination in the open-trip cache entry, where the confirm button
            // had stored the source as both ends.
            new SessionManager(context).getCurrentRideDetailsInCacheDelete(context).setDestinationLocation(null);
        } else {
            settingupDestinationLocationAgain();
            estimateRateDTO.setSource(sourceLocation);
            estimateRateDTO.setDestination(new SessionManager(context).getCurrentRideDetailsInCache(context).getDestinationLocation());

        }
        estimateRateDTO.setCustomer(customerModel);
        Call<EstimateRateDTO> call = apiInterface.estimateFare(UserType.Customer.getId(),new SessionManager(context).getToken(),     new SessionManager(context).getPhone(), estimateRateDTO);
        utils.visibleProgress(context, progressBar);
        call.enqueue(new Callback<EstimateRateDTO>() {
            @Override
            public void onResponse(Call<EstimateRateDTO> call,
                                   Response<EstimateRateDTO> response) {
                utils.goneProgress(context, progressBar);
                // An estimate counts as usable only with code 200 and a first ride type that has a
                // non-empty category list.
                if (response.code() == 200 && response.body().getLstRideType() != null && !response.body().getLstRideType().isEmpty() && response.body().getLstRideType().get(0).getLstCategory() != null && response.body().getLstRideType().get(0).getLstCategory().size() != 0) {
                    // The estimate is passed through a static field on BookRideActivity instead of
                    // the intent, so it must be set before the activity starts.
                    BookRideActivity.estimateRateDTO2 = response.body();
                    // The booking screen opens only when the normal ride cache is present;
                    // otherwise a "wait" toast is shown.
                    if(new SessionManager(context).getCurrentRideDetailsInCache(context)!= null){
                        Intent intent = new Intent(context, BookRideActivity.class);
                        intent.putExtra("keyIsOpenTrip", isOpenTrip);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeCustomErrorToast(context,getString(R.string.wait));
                    }


                } else if (response.code()== 401) {
                    utils.handleAuthorization(context);
                } else if (response.code() == 500) {
                    Toast.makeCustomErrorToast(context, getString(R.string.server_error));
                } else if (response.code() == 404 || response.body() == null || response.body().getLstRideType() == null || response.body().getLstRideType().isEmpty() || response.body().getLstRideType().get(0).getLstCategory() == null || response.body().getLstRideType().get(0).getLstCategory().size() == 0) {
                    Toast.makeCustomErrorToast(context, getString(R.string.we_are_not_offering_service));
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.try_again));
                }
          }

            @Override
            public void onFailure(Call<EstimateRateDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside. "Yes" opens the system location settings,
     * and "No" closes the dialog.
     */
    private void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage(getString(R.string.your_gps_seems_to_be_disabled))
                .setCancelable( false )
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                    }
                } )
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                } );
        final AlertDialog alert = builder.create();
        alert.show();
    }
    private void settingupDestinationLocationAgain() {
    }

    /**
     * Asked when the user confirms without a destination. Choosing a destination closes the dialog
     * and opens the destination search; continuing sets open-trip mode and presses confirm again,
     * which then takes the open-trip branch and needs only a source.
     */
    public void EnterDestinationLaterMethod() {
        Dialog dialog = utils.ShowEnterDestinationDialogNormal(context);

        RelativeLayout relative_confirm_open_trip = dialog.findViewById(R.id.relative_confirm_open_trip);
        Button btn_continue_open_trip = dialog.findViewById(R.id.btn_continue_open_trip);
        Button btn_choose_destination = dialog.findViewById(R.id.btn_choose_destination);

        relative_confirm_open_trip.setVisibility(View.VISIBLE);

        btn_choose_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // performClick runs the destination field's listener, so the search opens with the
                // same extras and cross-button handling as a direct tap.
                btnDestinationLocation.performClick();
            }
        });

        btn_continue_open_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenTrip = true;
                dialog.dismiss();
                btnConfirm.performClick();

            }
        });

    }



    private void init() {

        // Every later SessionManager, toast and utility call uses this activity as its context.
        context = HomeActivity.this;


        // Runs before anything reads the session, so values read later in this method come after
        // this clear.
        utils.clearAllSession(context);


        // Reset on each creation because the static flag would otherwise carry an open trip over
        // from an earlier instance.
        isOpenTrip = false;




        // Binding must happen before any bound view is used in setUpComponents or in the map and
        // location callbacks.
        ButterKnife.bind(this);

        //Initializing Retrofit
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        //For mapInitialization
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap stays null until then and nothing in
        // onCreate may use it.
        mapFragment.getMapAsync(this);

        //Initializing Location Client
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //Permission Call
        checkLocationPermission = new CheckLocationPermission(context);


        // The Google APIs client created here must exist before updateMapRoutes is first called,
        // which happens only after the map is ready.
        cacheRequestRideModel = new SessionManager(context).getCurrentRideDetailsInCache(context); apiInterfaceForGoogleApis = ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class);
    }
}
