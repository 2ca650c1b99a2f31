/*
 * Drives the delivery home screen. On a map the user picks a store (the source) and a drop-off
 * point (the destination), sees the route between them, saves either point as a favourite, and
 * asks the server for a fare estimate before moving on to CustomerGroceryActivity. Points come
 * from SearchLocationActivity results, from dragging the map after tapping a marker, from launch
 * intent extras, or from the device's last known fix. Whenever a change leaves both points set,
 * updateMapRoutes fetches a route, draws it and caches a CacheRequestRideModel through
 * SessionManager, and getEstimation later reads that cache. sourceLocation, destinationLocation,
 * the two marker fields and polyline are shared state, touched by click handlers, activity
 * results, camera listeners and network callbacks alike.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.BuildConfig;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.SavePlaceType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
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
 * Implements OnMapReadyCallback so the map fragment found in init hands its GoogleMap to
 * onMapReady. It implements OnMarkerClickListener so that taps on the two markers can arm the pin
 * pointer used for drag-to-pick.
 */
public class DeliveryHomeActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult acts only on 100 (store
     * search) and 200 (destination search), each combined with RESULT_OK.
     */
    public static final int REQUEST_CODE_SELECT_SOURCE_LOCATION = 100;
    public static final int REQUEST_CODE_SELECT_DESTINATION_LOCATION = 200;
    public static final int REQUEST_CODE_SELECT_DELIVERY_DESTINATION_LOCATION = 300;
    public static final int REQUEST_CODE_SELECT_DELIVERY_SOURCE_LOCATION = 400;

    LocationModel destinationLocationDelivery;
    EditText btnDeliverySourceLocation;
    EditText btnDeliveryDestinationLocation;
    /**
     * These delivery strings are the values intentingDeliveryData copies into an Intent under the
     * source_delivery, destination_delivery, items_delivery and amount_delivery keys.
     */
    String itemsDelivery;
    String estimatedAmountDelivery;
    String deliveryStore;
    String deliveryDestination;
    String sourceDescriptionDelivery;
    String destionationDescriptionDelivery;



    int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    @BindView(R.id.btnDestinationLocation)
    EditText btnDestinationLocation;
    /**
     * Assigned in onMapReady. Every method that adds markers, draws routes or moves the camera
     * dereferences it, so those paths depend on the map having been delivered first.
     */
    GoogleMap mMap;
    @BindView(R.id.btnLocateMe)
    ImageView btnLocateMe;
    @BindView(R.id.pin_pointer)
    LinearLayout pinPointer;
    /**
     * Zoom used each time the camera is centred on a single point. The camera-idle listener
     * overwrites it with the live zoom, so recentring keeps whatever zoom the user last chose
     * instead of snapping back to 15.
     */
    float currentZoomLevel = 15f;
    /**
     * Set by the first back press and cleared 2000 ms later by a delayed task. Only a second press
     * inside that window actually leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * isUserZoom turns true on any camera move and returns to false in
     * moveSourceMarkerToCurrentLocation. The two pointer flags record which marker was tapped last
     * and are cleared by setPickersForMarker or whenever a search screen opens.
     */
    boolean isUserZoom = false, isSourceMarkerSelectedForPointer = false, isDestinationmarkerSelectedForPointer = false;
    /**
     * Reason code from the most recent camera-move start. 1 is the map library's gesture reason,
     * and it is the only value for which the idle listener lets setPickersForMarker relocate a
     * marker.
     */
    int cameraMoveReason;
    Context context;
    LocationRequest mLocationRequest;
    LocationCallback mLocationCallback;
    /**
     * sourceMarkerObject tracks the chosen store. destinationMarkerObject serves both the chosen
     * drop-off and the device-position marker placed by moveSourceMarkerToCurrentLocation and the
     * location callback.
     */
    Marker sourceMarkerObject, destinationMarkerObject;
    CacheRequestRideModel cacheRequestRideModel;
    /**
     * Latest device fix, filled by getLastLocation completions or the location callback.
     * moveSourceMarkerToCurrentLocation returns immediately while it is null.
     */
    Location mLastLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnSourceLocation)
    EditText btnSourceLocation;
    /**
     * Current store and drop-off. Both must be non-null before a route is requested, and every new
     * pick builds a fresh LocationModel rather than reusing the old one.
     */
    LocationModel sourceLocation = null, destinationLocation = null;
    APIInterface apiInterface;
    APIInterfaceForGoogleApis apiInterfaceForGoogleApis;
    PicassoMarker sourceMarkerObject2;

    /**
     * Debounce pair used by setPickersForMarker. The pending reverse-geocode task is kept in
     * runnable so that a newer camera stop can remove it from the handler before it runs.
     */
    Handler handler = new Handler();
    Runnable runnable = null;

    CheckLocationPermission checkLocationPermission;
    @BindView(R.id.debug_tag)
    TextView debugTag;
    @BindView(R.id.cancle_button)
    ImageView cancelButton;
    Animation aniFadeIn, aniFadeOut;

    private GoogleApiClient googleApiClient;

    @BindView(R.id.destionation_save)
    LikeButton destionation_save;
    @BindView(R.id.save_source)
    LikeButton source_save;
    @BindView(R.id.rlDestinationLocation)
    RelativeLayout rlDestinationLocation;
    @BindView(R.id.btn_pickup_location_from_dialog)
    EditText PickupSourceLocation;
    @BindView(R.id.access_location_dialog)
    RelativeLayout accessLocationDialog;
    @BindView(R.id.btn_enable_location)
    Button btnEnableLocation;


    @BindView(R.id.normal_ride_icon)
    ImageView normalRideIcon;


    /**
     * Formats the promo amount with at most two decimals and no trailing zeros. For example, 10.0
     * prints as "10" and 7.5 prints as "7.5".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    Double promoAmount;
    Boolean promoStatus;
    String promoCountryCode;


    Polyline polyline;
    Double sourceLat;
    Double sourceLong;
    String sourceName;
    Double destinationLat;
    Double destinationLong;
    String destinationName;
    Boolean isScheudleNotificationTrue = false;
    /**
     * Holds the boolean from the updateCustomer launch extra, stored by updateCustomerLocation.
     */
    boolean updateCustomer;


    /**
     * Request code for the fine-location prompt. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int PERMISSION_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_home);
        // init must run first because it sets context, binds the views through ButterKnife and
        // creates the API clients that every listener in setUpComponents relies on.
        init();
        setUpComponents();
    }

    /**
     * Wires each on-screen control once. The listeners read the shared location fields when
     * clicked, not when attached, so they always act on the latest picks.
     */
    private void setUpComponents() {
        debugTagToggle();
        aniFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        aniFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // Depends on context, which init assigned, and on the launch intent's promo extras.
        referralSignupDialog();
        utils.drawerCallbacksForDelivery(context, apiInterface, progressBar);
        // Lifts the progress bar above the map so it stays visible over the map fragment during
        // network calls.
        ViewCompat.setTranslationZ(progressBar, 1);
        progressBar.bringToFront();

        //INITIALIZING CANCEL BUTTON
        cancelButton.startAnimation(aniFadeOut);
        // The cancel button starts hidden. It becomes visible once a store is chosen or a
        // destination search opens.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the chosen store, its marker, the cached and the drawn route, then
                // recentres on the device.
                UpdateHomeScreen();
            }
        });


        normalRideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the ride home screen and finishes this activity, so pressing back
                // from there does not return here.
                startActivity(new Intent(DeliveryHomeActivity.this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });

        //SAVE DESTINATION PLACES

        destionation_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving requires a drop-off. A liked button means the place is already saved, so
                // the tap deletes it instead of opening the save dialog.
                if(destinationLocation==null){
                    Toast.makeCustomErrorToast(context,context.getString(R.string.destination_empty));
                    return;
                }
                if(destionation_save.isLiked()){
                    deleteFavouritePlacesForDestination(destinationLocation,"Deleted",destionation_save);
                    return;
                }
                // A one-element array lets the nested click lambdas change the chosen type. It
                // stays 1 unless the user picks Home, Work or Other in the second dialog.
                int[] savePlaceTypeId = { SavePlaceType.Home.getId() };
                Dialog dialog = utils.ShowSavePlace1Dialog(context);
                TextView locationName  = dialog.findViewById(R.id.locationName);
                EditText placeName = dialog.findViewById(R.id.placeName);
                TextView placeTypeTitle = dialog.findViewById(R.id.placeTypeTitle);
                RelativeLayout btnPlaceType = dialog.findViewById(R.id.btnPlaceType);
                ImageView icon=dialog.findViewById(R.id.icon);
                ProgressBar progressBar= dialog.findViewById(R.id.progressBar);
                Button button  = dialog.findViewById(R.id.button);

                // The dialog shows the place's address, while the nickname typed into placeName is
                // sent to the server alongside it.
                locationName.setText(destinationLocation.getName().trim());
                btnPlaceType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second dialog chooses the place type. Each choice records the enum
                        // id, updates the first dialog's title and icon, and closes itself.
                        Dialog secDialog = utils.ShowSavePlace2Dialog(context);
                        LinearLayout btnHome = secDialog.findViewById(R.id.btnHome);
                        LinearLayout btnWork = secDialog.findViewById(R.id.btnWork);
                        LinearLayout btnOther = secDialog.findViewById(R.id.btnOther);
                        btnHome.setOnClickListener(v1 -> {
                            savePlaceTypeId[0] = SavePlaceType.Home.getId();
                            placeTypeTitle.setText(getString(R.string.home));
                            icon.setImageResource(R.drawable.home_saveplace);
                            secDialog.dismiss();
                        });
                        btnWork.setOnClickListener(v1 -> {
                            savePlaceTypeId[0] = SavePlaceType.Work.getId();
                            placeTypeTitle.setText(R.string.work);
                            icon.setImageResource(R.drawable.work_saveplace);

                            secDialog.dismiss();
                        });
                        btnOther.setOnClickListener(v1 -> {
                            savePlaceTypeId[0] = SavePlaceType.Other.getId();
                            placeTypeTitle.setText(getString(R.string.other));
                            icon.setImageResource(R.drawable.other_saveplace);

                            secDialog.dismiss();
                        });
                    }


                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only nickname blocks the save. The liked check
                        // prevents a second request if the place became saved while the dialog was
                        // still open.
                        if(placeName.getText().toString().trim().equals("")){
                            Toast.makeCustomErrorToast(context,getString(R.string.empty_places_name));
                            return;
                        }else{
                            if(!destionation_save.isLiked()){
                                // Passes the dialog's own progress bar and the dialog itself, so
                                // the save can show progress inside it and close it only after the
                                // server returns 200.
                                saveFavouritePlacesForDestination(destinationLocation,"Saved",savePlaceTypeId[0],placeName.getText().toString(),progressBar,dialog,destionation_save);
                            }
                        }

                    }
                });
            }
        });

        // Follows the same save-or-delete flow as the destination button, applied to
        // sourceLocation and source_save.
        source_save.setOnClickListener(v -> {
            if(sourceLocation==null){
                Toast.makeCustomErrorToast(context,context.getString(R.string.source_empty));
                return;
            }
            if(source_save.isLiked()){
                deleteFavouritePlacesForSource(sourceLocation,"Deleted",source_save);
                return;
            }
            int[] savePlaceTypeId = { SavePlaceType.Home.getId() };
            Dialog dialog = utils.ShowSavePlace1Dialog(context);
            TextView locationName  = dialog.findViewById(R.id.locationName);
            EditText placeName = dialog.findViewById(R.id.placeName);
            TextView placeTypeTitle = dialog.findViewById(R.id.placeTypeTitle);
            RelativeLayout btnPlaceType = dialog.findViewById(R.id.btnPlaceType);
            ImageView icon=dialog.findViewById(R.id.icon);
            ProgressBar progressBar= dialog.findViewById(R.id.progressBar);
            Button button  = dialog.findViewById(R.id.button);

            locationName.setText(sourceLocation.getName().trim());
            btnPlaceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog secDialog = utils.ShowSavePlace2Dialog(context);
                    LinearLayout btnHome = secDialog.findViewById(R.id.btnHome);
                    LinearLayout btnWork = secDialog.findViewById(R.id.btnWork);
                    LinearLayout btnOther = secDialog.findViewById(R.id.btnOther);
                    btnHome.setOnClickListener(v1 -> {
                        savePlaceTypeId[0] = SavePlaceType.Home.getId();
                        placeTypeTitle.setText(getString(R.string.home));
                        icon.setImageResource(R.drawable.home_saveplace);
                        secDialog.dismiss();
                    });
                    btnWork.setOnClickListener(v1 -> {
                        savePlaceTypeId[0] = SavePlaceType.Work.getId();
                        placeTypeTitle.setText(getString(R.string.work));
                        icon.setImageResource(R.drawable.work_saveplace);

                        secDialog.dismiss();
                    });
                    btnOther.setOnClickListener(v1 -> {
                        savePlaceTypeId[0] = SavePlaceType.Other.getId();
                        placeTypeTitle.setText(getString(R.string.other));
                        icon.setImageResource(R.drawable.other_saveplace);

                        secDialog.dismiss();
                    });
                }


            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(placeName.getText().toString().trim().equals("")){
                        Toast.makeCustomErrorToast(context,getString(R.string.empty_place_name));
                        return;
                    }else{
                        // Same guard as the destination save: no request is sent when source_save
                        // is already liked.
                        if(!source_save.isLiked()){
                            saveFavouritePlacesForSource(sourceLocation,"Saved",savePlaceTypeId[0],placeName.getText().toString(),progressBar,dialog,source_save);
                        }
                    }

                }
            });
        });

        //INITIALIZING LOCATE ME BUTTON
        btnLocateMe.setOnClickListener(v -> {
            // Recentres on the device's last fix. When no fix has arrived yet, the call does
            // nothing.
            moveSourceMarkerToCurrentLocation();
        });

        //INITIALIZING CONFIRMATION BUTTON
        btnConfirm.setOnClickListener(v -> {
            // When cached ride details include a distance result, the estimate is requested at
            // once. When a cache exists without a distance result, a missing store gives a toast
            // and anything else silently does nothing. Without a cache, each missing point gets
            // its own toast, so two toasts appear when neither is set, and the estimate is
            // requested only when both are set.
            if (new SessionManager(context).getCurrentRideDetailsInCache(context) != null) {
                if (new SessionManager(context).getCurrentRideDetailsInCache(context).getGoogleDistanceApiModel() != null) {
                    getEstimation();
                    cancelButton.startAnimation(aniFadeOut);
                }else if(sourceLocation==null){
                    Toast.makeCustomErrorToast(context, getString(R.string.enter_store_location));
                    return;
                }else{
                    return;
                }
            } else {
                if (sourceLocation == null) {
                    Toast.makeCustomErrorToast(context, getString(R.string.enter_store_location));
                }
                if (destinationLocation == null) {
                    Toast.makeCustomErrorToast(context, getString(R.string.please_choose_location));
                }
                if(sourceLocation!=null&&destinationLocation!=null){
                    getEstimation();
                }
            }
        });

        //OPENING SEARCH ACTIVTY
        btnSourceLocation.setOnClickListener(v -> {
            // Seeds the search screen with the current store position when one exists. It also
            // hides the pin pointer and clears both flags so that a camera stop during the search
            // cannot move a marker.
            Intent intent = new Intent(context, SearchLocationActivity.class);
            if (sourceLocation != null) {
                intent.putExtra("latitude", sourceLocation.getLatitude());
                intent.putExtra("longitude", sourceLocation.getLongitude());
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT_SOURCE_LOCATION);
            isSourceMarkerSelectedForPointer = false;
            isDestinationmarkerSelectedForPointer = false;
            pinPointer.setVisibility(View.GONE);
        });
        btnDestinationLocation.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchLocationActivity.class);
            // The destination search is also seeded with the store's coordinates, not the
            // drop-off's.
            if (sourceLocation != null) {
                intent.putExtra("latitude", sourceLocation.getLatitude());
                intent.putExtra("longitude", sourceLocation.getLongitude());
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT_DESTINATION_LOCATION);
            isDestinationmarkerSelectedForPointer = false;
            isSourceMarkerSelectedForPointer = false;
            pinPointer.setVisibility(View.GONE);
            // The cancel button appears as soon as a destination search opens, even before a
            // result comes back.
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.startAnimation(aniFadeIn);
        });

    }

    private void debugTagToggle() {
        // Shows the debug tag only when the API base URL contains "dev". Tapping it shows a
        // development-mode snackbar.
        if (ApiConstants.BASEURL.contains("dev")) {
            debugTag.setVisibility(View.VISIBLE);
            debugTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnackBar.makeCustomErrorSnack(DeliveryHomeActivity.this, "The application is in Development Mode");
                }
            });
        } else {
            debugTag.setVisibility(View.GONE);
        }
    }

    private void referralSignupDialog() {

        if (getIntent().hasExtra("promo_amount") && getIntent().hasExtra("promo_amount") && getIntent().hasExtra("promo_amount")) {
            promoAmount = getIntent().getExtras().getDouble("promo_amount");
            promoStatus = getIntent().getExtras().getBoolean("promo_status");
            promoCountryCode = getIntent().getExtras().getString("promo_country_name");
            // The referral dialog appears only when promo_status is true. Its text joins the
            // localized prefix, the country string, the formatted amount and the localized suffix
            // with single spaces.
            if (promoStatus.equals(true)) {
                Dialog dialog = utils.ShowReferralSignupDialog(context);
                Button btnBookRide = dialog.findViewById(R.id.btn_book_ride);
                TextView tvPara = dialog.findViewById(R.id.tv_para);


                // For an amount of 10.0 the amount part reads "10", because df2 drops trailing
                // zeros.
                tvPara.setText(getString(R.string.you_have) + " " + promoCountryCode + " " + df2.format(promoAmount) + " " + getString(R.string.in_your_wallet));

                btnBookRide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.create();
            }
        }

    }


    /**
     * Returns true whenever the updateCustomer extra is present, whatever its value, and stores
     * that value in updateCustomer. moveSourceMarkerToCurrentLocation uses the return value to
     * decide whether to post the device position to the server.
     */
    private boolean updateCustomerLocation() {
        if (getIntent().hasExtra("updateCustomer")) {
            updateCustomer = getIntent().getExtras().getBoolean("updateCustomer");
            return true;
        }
        return false;
    }

    /**
     * Fills both points from launch extras in one of two forms. The first is six separate extras,
     * all of which must be present. The second is a schedule_data JSON string holding source and
     * destination objects whose Latitude and Longitude are strings. It runs at the end of
     * onMapReady because the setup methods add markers to mMap.
     */
    private void ScheduleNotificationData() {


        if (getIntent().hasExtra("sourceLat") && getIntent().hasExtra("sourceLong") && getIntent().hasExtra("sourceName") && getIntent().hasExtra("destinationLat") && getIntent().hasExtra("destinationLong") && getIntent().hasExtra("destinationName")) {
            // Each extra has already passed a hasExtra check, so these defaults only take effect
            // when an extra holds a value of a different type.
            sourceLat = getIntent().getExtras().getDouble("sourceLat", 0);
            sourceLong = getIntent().getExtras().getDouble("sourceLong", 0);
            sourceName = getIntent().getExtras().getString("sourceName", "0.00");
            destinationLat = getIntent().getExtras().getDouble("destinationLat", 0);
            destinationLong = getIntent().getExtras().getDouble("destinationLong", 0);
            destinationName = getIntent().getExtras().getString("destinationName", "0.00");
            notificationSourceSetUp();
            notificationDestinationSetUp();
        } else if (getIntent().hasExtra("schedule_data")) {
            String data = getIntent().getExtras().getString("schedule_data");
            try {
                JSONObject jObj = new JSONObject(data);
                // Each nested object is read as a string and parsed again into its own JSONObject
                // before its fields are read.
                JSONObject destination = new JSONObject(jObj.getString("destination"));
                JSONObject source = new JSONObject(jObj.getString("source"));
                sourceName = source.getString("Name");
                sourceLat = Double.parseDouble(source.getString("Latitude"));
                sourceLong = Double.parseDouble(source.getString("Longitude"));
                destinationName = destination.getString("Name");
                destinationLat = Double.parseDouble(destination.getString("Latitude"));
                destinationLong = Double.parseDouble(destination.getString("Longitude"));
                // The route request happens in whichever setup call runs second, because only then
                // are both sourceLocation and destinationLocation non-null.
                notificationDestinationSetUp();
                notificationSourceSetUp();
            } catch (JSONException ex) {
                // A malformed payload only shows an error toast. The setup methods are skipped, so
                // no points or markers change.
                Toast.makeCustomErrorToast(context, getString(R.string.error));
            }
        }

    }

    /**
     * Builds a fresh source model from the sourceLat, sourceLong and sourceName fields, shows the
     * name in the store field, and places or slides the store marker.
     */
    private void notificationSourceSetUp() {
        sourceLocation = new LocationModel();
        sourceLocation.setLatitude(sourceLat);
        sourceLocation.setLongitude(sourceLong);
        sourceLocation.setName(sourceName);
        btnSourceLocation.setText(sourceLocation.getName());
        LatLng latLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());
        // The icon is scaled to 100 by 150 pixels with filtering turned off before it becomes the
        // marker bitmap.
        int height = 150;
        int width = 100;
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.places_ic_clear);
        Bitmap b = bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(sourceLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
        // The first placement adds a new marker. Later placements animate the existing marker
        // along a spherical path to the new point.
        if (sourceMarkerObject == null) {
            sourceMarkerObject = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(sourceMarkerObject, latLng, new LatLngInterpolator.Spherical());
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
        // Draws the route only once both points exist. A lone source just moves the camera.
        if (sourceLocation != null && destinationLocation != null) {
            updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
        }
    }

    /**
     * Mirror of notificationSourceSetUp for the drop-off, using a 100 by 100 destination icon and
     * destinationMarkerObject.
     */
    private void notificationDestinationSetUp() {
        destinationLocation = new LocationModel();
        destinationLocation.setLatitude(destinationLat);
        destinationLocation.setLongitude(destinationLong);
        destinationLocation.setName(destinationName);
        btnDestinationLocation.setText(destinationLocation.getName());
        btnDestinationLocation.setText(destinationLocation.getName());
        LatLng latLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
         int height = 100;
        int width = 100;
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip);
        Bitmap b = bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(destinationLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
        if (destinationMarkerObject == null) {
            destinationMarkerObject = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(destinationMarkerObject, latLng, new LatLngInterpolator.Spherical());
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
        if (sourceLocation != null && destinationLocation != null) {
            updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
        }
    }

    /**
     * Sends a favourite-place record to savedPlaces, together with the customer user type, session
     * token and phone. The record holds the session customer id, coordinates, address, nickname
     * and type number. On 200 it flips the button, shows message, closes the dialog, and stores
     * the type on destinationLocation so a later delete can send it back. A 401 goes to
     * utils.handleAuthorization, and other codes or transport failures show an error toast.
     */
    final void saveFavouritePlacesForDestination(LocationModel locationModel,String message,int savePlaceTypeId,String placeName, ProgressBar progressBar, Dialog dialog, LikeButton destionationSave){
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());
        // This local copy carries the destination data for the request. The shared
        // destinationLocation field changes only after a 200 reply.
        LocationModel placeLocation = new LocationModel();
        placeLocation.setLatitude(locationModel.getLatitude());
        placeLocation.setLongitude(locationModel.getLongitude());
        placeLocation.setNickName(placeName);
        placeLocation.setName(locationModel.getName());
        PlaceTypeModel placeType = new PlaceTypeModel();
        placeType.setNumber(savePlaceTypeId);

        placeLocation.setPlaceType(placeType);
        SavePlacesModel savePlacesModel = new SavePlacesModel(customer, placeLocation);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        Call<SavePlacesDTO> call = apiInterface.savedPlaces(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), savePlacesDTO);
        call.enqueue(new Callback<SavePlacesDTO>() {
            @Override
            public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Toggles rather than sets, so the button ends opposite to its state at the
                    // moment the reply arrived.
                    if(destionationSave.isLiked()){
                        destionationSave.setLiked(false);
                    }else{
                        destionationSave.setLiked(true);
                    }
                    Toast.makeCustomToast(context, message);
                    dialog.dismiss();
                    PlaceTypeModel placeType = new PlaceTypeModel();
                    placeType.setNumber(savePlaceTypeId);

                    destinationLocation.setPlaceType(placeType);
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }
    /**
     * Requires model to carry a place type, because its number is read here. A successful save or
     * a liked search result sets one. Sends the same record shape without a nickname to
     * deleteSavedPlaces and flips likeButton on 200.
     */
    final void deleteFavouritePlacesForDestination(LocationModel model,String message, LikeButton likeButton){
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());
        LocationModel placeLocation = new LocationModel();
        placeLocation.setLatitude(model.getLatitude());
        placeLocation.setLongitude(model.getLongitude());
        placeLocation.setName(model.getName());
        PlaceTypeModel placeType = new PlaceTypeModel();
        placeType.setNumber(model.getPlaceType().getNumber());
        placeLocation.setPlaceType(placeType);
        SavePlacesModel savePlacesModel = new SavePlacesModel(customer, placeLocation);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);
        // Uses the activity's own progress bar, because no dialog is open during a delete.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        Call<SavePlacesDTO> call=apiInterface.deleteSavedPlaces(UserType.Customer.getId(),new SessionManager(context).getToken(), new SessionManager(context).getPhone(), savePlacesDTO);
        call.enqueue(new Callback<SavePlacesDTO>() {
            @Override
            public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if(likeButton.isLiked()){
                        likeButton.setLiked(false);
                    }else{
                        likeButton.setLiked(true);
                    }
                    Toast.makeCustomToast(context, message);
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }
    /**
     * Store counterpart of saveFavouritePlacesForDestination. It uses the same request, the same
     * status handling and the same toggle, and on 200 it records the type on the shared
     * sourceLocation field.
     */
    final void saveFavouritePlacesForSource(LocationModel locationModel,String message,int savePlaceTypeId,String placeName, ProgressBar progressBar, Dialog dialog, LikeButton sourceSave){
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());
        LocationModel sourceLocation = new LocationModel();
        sourceLocation.setLatitude(locationModel.getLatitude());
        sourceLocation.setLongitude(locationModel.getLongitude());
        sourceLocation.setName(locationModel.getName());
        sourceLocation.setNickName(placeName);
        PlaceTypeModel placeType = new PlaceTypeModel();
        placeType.setNumber(savePlaceTypeId);
        sourceLocation.setPlaceType(placeType);
        SavePlacesModel savePlacesModel = new SavePlacesModel(customer, sourceLocation);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);


        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        Call<SavePlacesDTO> call = apiInterface.savedPlaces(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(),savePlacesDTO);
        call.enqueue(new Callback<SavePlacesDTO>() {
            @Override
            public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if(sourceSave.isLiked()){
                        sourceSave.setLiked(false);
                    }else{
                        sourceSave.setLiked(true);
                    }
                    Toast.makeCustomToast(context, message);
                    dialog.dismiss();
                    PlaceTypeModel placeType = new PlaceTypeModel();
                    placeType.setNumber(savePlaceTypeId);
                    // Qualified with DeliveryHomeActivity.this because the local sourceLocation
                    // declared above shadows the field.
                    DeliveryHomeActivity.this.sourceLocation.setPlaceType(placeType);
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }
    /**
     * Store counterpart of deleteFavouritePlacesForDestination. Its source_save parameter shadows
     * the field of the same name, and locationModel must carry a place type.
     */
    private void deleteFavouritePlacesForSource(LocationModel locationModel, String message, LikeButton source_save) {
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());
        LocationModel sourceLocation = new LocationModel();
        sourceLocation.setLatitude(locationModel.getLatitude());
        sourceLocation.setLongitude(locationModel.getLongitude());
        sourceLocation.setName(locationModel.getName());
        PlaceTypeModel placeType = new PlaceTypeModel();
        placeType.setNumber(locationModel.getPlaceType().getNumber());
        sourceLocation.setPlaceType(placeType);
        SavePlacesModel savePlacesModel = new SavePlacesModel(customer, sourceLocation);
        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlacesModel);
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        Call<SavePlacesDTO> call = apiInterface.deleteSavedPlaces(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), savePlacesDTO);
        call.enqueue(new Callback<SavePlacesDTO>() {
            @Override
            public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (source_save.isLiked()) {
                        source_save.setLiked(false);
                    } else {
                        source_save.setLiked(true);
                    }
                    Toast.makeCustomToast(context, message);
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });


    }

    /**
     * Resets the store choice. It removes the store marker so the next pick adds a new one,
     * recentres on the device, clears the store text and model and the cached route, and removes
     * the route if one is drawn. destinationLocation is left untouched.
     */
    private void UpdateHomeScreen() {
        if (sourceMarkerObject != null) {
            sourceMarkerObject.remove();
        }
        sourceMarkerObject = null;
        new SessionManager(context).setCurrentRideDetailsInCache(context, null);
        this.cancelButton.setVisibility(View.GONE);
        moveSourceMarkerToCurrentLocation();
        btnSourceLocation.setText("");
        this.sourceLocation = null;
        if (polyline == null) {
            return;
        } else {
            this.polyline.remove();
        }

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The GPS check runs before anything else, so the enable-GPS prompt can appear even while
        // permission is still missing.
        gpsEnabler();
        mMap = googleMap;
        // Routes marker taps to onMarkerClick, which arms the pin pointer for the tapped marker.
        mMap.setOnMarkerClickListener(this);
        mMap.getUiSettings().setCompassEnabled(false);

        // Without fine-location permission, the access dialog is shown. In that case the camera
        // listeners below are not attached in this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showAccessLocationDialog();
        } else {
            // The last fix is fetched only while none is known. A fix already stored by the
            // location callback skips this step.
            if (mLastLocation == null) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            // Reverse geocoding asks for a single result. An IOException or an
                            // empty list keeps the unnamed_road text as the name.
                            Geocoder geocoder = new Geocoder(context);
                            String locationName = getString(R.string.unnamed_road);
                            List<Address> addres = null;
                            try {
                                addres = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
                                if (addres != null && addres.size() > 0) {
                                    locationName = addres.get(0).getAddressLine(0);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The device position is stored as destinationLocation and then marked
                            // on the map by moveSourceMarkerToCurrentLocation, unless a
                            // scheduled-ride push already set the drop-off.
                            if (destinationName == null) {
                                destinationLocation = new LocationModel(task.getResult().getLatitude(), task.getResult().getLongitude(), "112j", locationName);
                                btnDestinationLocation.setText(destinationLocation.getName());
                                moveSourceMarkerToCurrentLocation();
                            }
                            // Builds a one-second balanced-accuracy request and stores it in
                            // mLocationRequest.
                            mLocationRequest = initLocationRequest(mLocationRequest);
                        } else {
                            // With no fix available, the user is told the location can't be
                            // detected and the store field shows the select prompt.
                            SnackBar.makeCustomErrorSnack(DeliveryHomeActivity.this, getString(R.string.current_location_cant_detect));
                            btnSourceLocation.setText(R.string.select);

                        }

                    }
                });
            }


            // On every camera stop the zoom is remembered. Only a gesture-started move
            // lets setPickersForMarker relocate an armed marker.
            mMap.setOnCameraIdleListener(() -> {
                this.currentZoomLevel = mMap.getCameraPosition().zoom;
                if (cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setPickersForMarker();
                }
            });
            mMap.setOnCameraMoveListener(() -> {
                this.isUserZoom = true;
            });
            // Records why the latest move began, so the idle listener can ignore moves caused by
            // code-driven camera animations.
            mMap.setOnCameraMoveStartedListener(i -> {
                cameraMoveReason = i;
            });

        }
        // Runs last so that mMap is assigned before any launch extras place markers. It runs
        // whether or not permission was granted.
        ScheduleNotificationData();
    }

    /**
     * Checks only the GPS provider. If GPS is off, a non-cancelable dialog offers the system
     * location settings.
     */
    private void gpsEnabler() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * Shows the access-location overlay. Its pickup field opens the store search with the same
     * request code as the main store field, and its button asks for fine-location permission.
     */
    private void showAccessLocationDialog() {
        accessLocationDialog.setVisibility(View.VISIBLE);
        PickupSourceLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // When the system says a rationale should be shown, an explanation dialog comes
                // first. Only its OK button issues the permission request, while Cancel shows a
                // toast.
                if (ActivityCompat.shouldShowRequestPermissionRationale(DeliveryHomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(DeliveryHomeActivity.this)
                            .setTitle(getString(R.string.permission_needed))
                            .setMessage(getString(R.string.permission_is_needed_for_app_to_work))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Prompt the user once explanation has been shown

                                    ActivityCompat.requestPermissions(DeliveryHomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Toast.makeCustomErrorToast(context, getString(R.string.permission_is_required));
                                }
                            }).create().show();

                } else {
                    //just request the permission

                    ActivityCompat.requestPermissions(DeliveryHomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole handler sits in a try block. Any exception while reading extras or placing
        // markers becomes a try-again toast instead of a crash.
        try {
            super.onActivityResult(requestCode, resultCode, data);


            // A store result hides the access overlay, reveals the cancel button and rebuilds
            // sourceLocation from the returned extras.
            if (requestCode == REQUEST_CODE_SELECT_SOURCE_LOCATION && resultCode == Activity.RESULT_OK) {
                accessLocationDialog.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                this.cancelButton.startAnimation(aniFadeIn);
                sourceLocation = new LocationModel();
                sourceLocation.setLatitude(data.getDoubleExtra("latitude", 0.0));
                sourceLocation.setLongitude(data.getDoubleExtra("longitude", 0.0));
                sourceLocation.setName(data.getStringExtra("name"));
                sourceLocation.setId(data.getStringExtra("id"));
                // The like state follows the search result. A liked place also receives its type
                // number, which defaults to 3 without the placeTypeNumber extra, so a later delete
                // has a type to send.
                if (data.hasExtra("isLiked")) {
                    if (data.getBooleanExtra("isLiked", false)) {
                        PlaceTypeModel placeType = new PlaceTypeModel();
                        placeType.setNumber(data.getIntExtra("placeTypeNumber", SavePlaceType.Other.getId()));
                        sourceLocation.setPlaceType(placeType);
                        source_save.setLiked(true);

                    } else {
                        source_save.setLiked(false);
                    }
                } else {
                    source_save.setLiked(false);
                }

                btnSourceLocation.setText(sourceLocation.getName());
                LatLng latLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());
                // The store pin is scaled to 115 by 150 pixels here, while other store-pin paths
                // use 100 by 150.
                int height = 150;
                int width = 115;
                BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin);
                Bitmap b = bitmapdraw.getBitmap();
                Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(sourceLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                if (sourceMarkerObject == null) {
                    sourceMarkerObject = mMap.addMarker(markerOptions);
                } else {
                    MarkerAnimation.animateMarkerToGB(sourceMarkerObject, latLng, new LatLngInterpolator.Spherical());
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
                // The route is redrawn as soon as a store result leaves both points set.
                if (sourceLocation != null && destinationLocation != null) {
                    updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                }
            }


            // Mirror of the store branch for the drop-off. It sets destinationLocation,
            // destionation_save and the 100 by 100 destination marker.
            if (requestCode == REQUEST_CODE_SELECT_DESTINATION_LOCATION && resultCode == Activity.RESULT_OK) {
                destinationLocation = new LocationModel();
                destinationLocation.setLatitude(data.getDoubleExtra("latitude", 0.0));
                destinationLocation.setLongitude(data.getDoubleExtra("longitude", 0.0));
                destinationLocation.setName(data.getStringExtra("name"));
                destinationLocation.setId(data.getStringExtra("id"));
                if (data.hasExtra("isLiked")) {
                    if (data.getBooleanExtra("isLiked", false)) {
                        PlaceTypeModel placeType = new PlaceTypeModel();
                        placeType.setNumber(data.getIntExtra("placeTypeNumber", SavePlaceType.Other.getId()));
                        destinationLocation.setPlaceType(placeType);
                        destionation_save.setLiked(true);
                    } else {
                        destionation_save.setLiked(false);
                    }
                } else {
                    destionation_save.setLiked(false);
                }

                btnDestinationLocation.setText(destinationLocation.getName());
                LatLng latLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
                int height = 100;
                int width = 100;
                BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip);
                Bitmap b = bitmapdraw.getBitmap();
                Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(destinationLocation.getName()).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));

                if (destinationMarkerObject == null) {
                    destinationMarkerObject = mMap.addMarker(markerOptions);
                } else {
                    MarkerAnimation.animateMarkerToGB(destinationMarkerObject, latLng, new LatLngInterpolator.Spherical());
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
                if (sourceLocation != null && destinationLocation != null) {
                    updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                }
            }
        } catch (Exception ex) {
            Toast.makeCustomErrorToast(context, getString(R.string.try_again));
        }
    }


    /**
     * Asks the directions service for a route between the two points, converts it with FetchRoutes
     * into lat/lng strings, and draws the result as a blue polyline 15 pixels wide, replacing any
     * earlier line. It caches the ride details for getEstimation and fits the camera to the drawn
     * points.
     */
    void updateMapRoutes(GoogleMap googleMap, LocationModel source, LocationModel destination, ProgressBar progressBar) {
        utils.visibleProgress(context, progressBar);
        // Coordinates go out as "lat,lng" text, so a source at 40.7, -74.0 is sent as
        // "40.7,-74.0".
        String origin = source.getLatitude() + "," + source.getLongitude();
        String dest = destination.getLatitude() + "," + destination.getLongitude();
        // Requests imperial units, with the API key taken from the google_maps_key2 string
        // resource.
        Call<GoogleDistanceApiModel> call = apiInterfaceForGoogleApis.getDistanceBetweenTwoPoints("imperial", origin, dest, getString(R.string.google_maps_key2));
        call.enqueue(new Callback<GoogleDistanceApiModel>() {
            @Override
            public void onResponse(Call<GoogleDistanceApiModel> call, Response<GoogleDistanceApiModel> response) {
                // When the service returns an error status (no body) or no routes, the progress
                // bar is hidden and destinationLocation and the cached route are cleared, so the
                // user must choose a drop-off again.
                if (response.body() == null || response.body().getRoutes().size() < 1) {
                    utils.goneProgress(context, progressBar);
                    destinationLocation = null;
                    new SessionManager(context).setCurrentRideDetailsInCache(context, null);
                    return;
                }
                FetchRoutes fetchRoutes = new FetchRoutes();
                List<List<HashMap<String, String>>> routes = fetchRoutes.fetchRoutesFromModel(response.body());
                PolylineOptions lineOptions = null;

                // Traversing through all the routes
                ArrayList<LatLng> points = null;
                // Each route rebuilds both points and lineOptions. After the loop only the last
                // route's line and points remain, and those are what get drawn and framed.
                for (int i = 0; i < routes.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = routes.get(i);
                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(15);
                    lineOptions.color(ResourcesCompat.getColor(getResources(), R.color.blue, null));
                    // The cache stores the distance response, both field texts and both location
                    // models. It is written once per route, so the last route's write is the one
                    // that stays.
                    CacheRequestRideModel cacheRequestRideModel = new CacheRequestRideModel(response.body(), btnSourceLocation.getText().toString(), btnDestinationLocation.getText().toString(), sourceLocation, destinationLocation);
                    new SessionManager(context).setCurrentRideDetailsInCache(context, cacheRequestRideModel);
                }
                utils.goneProgress(context, progressBar);
                // Removes the previous line so only one route is ever shown.
                if (polyline != null) {
                    polyline.remove();
                }

                polyline = googleMap.addPolyline(lineOptions);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : points) {
                    builder.include(latLng);
                }
                // Map padding and the bounds padding are both 50 pixels, which keeps the route
                // clear of the screen edges.
                googleMap.setPadding(50, 50, 50, 50);
                LatLngBounds bounds = builder.build();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }

            @Override
            public void onFailure(Call<GoogleDistanceApiModel> call, Throwable t) {
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                utils.goneProgress(context, progressBar);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //called when user presses ALLOW or DENY from Permission Request Popup
        if (requestCode == PERMISSION_CODE && grantResults.length > 0) {
            //user pressed allow
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the access overlay is hidden and GPS is checked again. The last fix
                // is then fetched and geocoded the same way as in onMapReady.
                accessLocationDialog.setVisibility(View.GONE);
                gpsEnabler();

                mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        mLastLocation = task.getResult();
                        Geocoder geocoder = new Geocoder(context);
                        String locationName = getString(R.string.unnamed_road);
                        List<Address> addres = null;
                        try {
                            addres = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
                            if (addres != null && addres.size() > 0) {
                                locationName = addres.get(0).getAddressLine(0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // As in onMapReady, the device position becomes destinationLocation and is
                        // then marked by moveSourceMarkerToCurrentLocation.
                        if (destinationName == null) {
                            destinationLocation = new LocationModel(task.getResult().getLatitude(), task.getResult().getLongitude(), "112j", locationName);
                            btnDestinationLocation.setText(destinationLocation.getName());
                            moveSourceMarkerToCurrentLocation();
                        }
                    } else {
                        SnackBar.makeCustomErrorSnack(DeliveryHomeActivity.this, getString(R.string.current_location_cant_detect));
                        // On this path a missing fix fills the store field with the unnamed_road
                        // text, not the select prompt.
                        btnSourceLocation.setText(R.string.unnamed_road);

                    }
                });

            } else {
                // On a denial, a snackbar offers a Settings action that opens this app's details
                // page, where the permission can be granted by hand.
                SnackBar.makeSnackBarwithListener(context, getString(R.string.permission_denied_explanation), "Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI from the application id, which is the form the
                        // app-details settings screen expects.
                        Uri uri = Uri.fromParts("package",
                                BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Places or slides the device-position marker, which uses destinationMarkerObject and the
     * pickup pin, at the last known fix. It optionally posts that position to the server, then
     * centres the camera on it at the remembered zoom.
     */
    void moveSourceMarkerToCurrentLocation() {
        if (mLastLocation == null) {

            return;
        }
        LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        MarkerOptions markerOptions;
        int height = 150;
        int width = 100;
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin);
        Bitmap b = bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
        markerOptions = new MarkerOptions().position(latLng).title(getString(R.string.click_me_to_change_location)).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));

        // The first call adds the marker. Later calls animate the same marker to the new fix.
        if (destinationMarkerObject == null) {
            destinationMarkerObject = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(destinationMarkerObject, latLng, new LatLngInterpolator.Spherical());
        }
        // The position is posted only when the launch intent carried the updateCustomer extra. The
        // reply is ignored and failures are silent, so this call never changes the screen.
        if (updateCustomerLocation()) {
            LocationModel sourceLocation = new LocationModel();
            sourceLocation.setLatitude(mLastLocation.getLatitude());
            sourceLocation.setLongitude(mLastLocation.getLongitude());
            CustomerModel customer = new CustomerModel();
            customer.setId(new SessionManager(context).getId());
            customer.setCustomerLocation(sourceLocation);
            Call<Void> call = apiInterface.updateCustomerLocation(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), customer);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    response.code();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
        // Safe to dereference here because the branch above always leaves destinationMarkerObject
        // set. Opening the info window shows the click-to-change-location title.
        destinationMarkerObject.showInfoWindow();
        // Resetting this flag lets the location callback treat later camera positions as not
        // user-driven.
        isUserZoom = false;
    }

    /**
     * Builds the callback object that onPause passes to removeLocationUpdates. It is recreated on
     * every onResume.
     */
    void setUpLocationCallBack() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                List<Location> locations = locationResult.getLocations();
                if (locations.size() > 0) {
                    // Results may batch several fixes, and the last one in the list is the newest.
                    Location location = locations.get(locations.size() - 1);
                    mLastLocation = location;
                    // Checked in this order: an existing position marker is removed and processing
                    // stops, and a user-moved camera or a chosen store also stops processing. Only
                    // with none of these does a new marker get placed.
                    if (destinationMarkerObject != null) {
                        destinationMarkerObject.remove();
                        return;
                    } else if (isUserZoom) {
                        return;
                    } else if (sourceMarkerObject != null) {
                        return;
                    }


                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    // The marker title comes from destinationLocation, so this branch requires
                    // that field to be set.
                    markerOptions.title(destinationLocation.getName());

                    int height = 150;
                    int width = 100;
                    BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin);
                    Bitmap b = bitmapdraw.getBitmap();
                    Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));


                    destinationMarkerObject = mMap.addMarker(markerOptions);
                    // Uses moveCamera rather than animateCamera, so the jump is instant and the
                    // move has no gesture reason.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, currentZoomLevel));
                }
            }
        };
    }

    /**
     * The incoming argument is replaced by a new request with a 1000 ms interval, a 1000 ms
     * fastest interval and balanced power accuracy.
     */
    LocationRequest initLocationRequest(LocationRequest mLocationRequest) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return mLocationRequest;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is in the background, using the callback object
        // built in the latest onResume.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // The callback is rebuilt before the marker refresh, so it is ready if updates are
        // requested after resume.
        setUpLocationCallBack();
        moveSourceMarkerToCurrentLocation();
        // Reapplies the current locale for API calls each time the screen returns to the
        // foreground.
        utils.getCurrentLocaleForApi(context);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeCustomToast(context, getString(R.string.click_back_to_exit));
        // Clears the flag after 2000 ms. A back press after that only repeats the toast.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the store marker or the drop-off marker arms the matching flag and shows the pin
        // pointer. The next gesture-driven camera stop then moves that point.
        if (marker.equals(sourceMarkerObject)) {
            //source
            isSourceMarkerSelectedForPointer = true;
            isDestinationmarkerSelectedForPointer = false;
            pinPointer.setVisibility(View.VISIBLE);
        } else if (marker.equals(destinationMarkerObject)) {
            //destination
            pinPointer.setVisibility(View.VISIBLE);
            isSourceMarkerSelectedForPointer = false;
            isDestinationmarkerSelectedForPointer = true;
        }


        // Returning false keeps the map's default marker handling, such as opening the info
        // window.
        return false;
    }

    /**
     * Reverse-geocodes one address and returns its first line. An IOException, or no address at
     * the point (such as water), yields the unnamed_road text.
     */
    String getLocation(Double latitude, Double longitude) {
        String locationName = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            locationName = geocoder.getFromLocation(latitude, longitude, 1).get(0).getAddressLine(0);
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            locationName = getString(R.string.unnamed_road);
            return locationName;
        }
        return locationName;
    }

    /**
     * Applies a drag-to-pick. When a marker is armed, it schedules a task 200 ms later that
     * reverse-geocodes the camera centre, rebuilds that point, moves its marker, resets its like
     * button and redraws the route when both points exist.
     */
    void setPickersForMarker() {
        if (isSourceMarkerSelectedForPointer) {
            // Cancels any task still waiting, so quick successive camera stops produce only one
            // geocode and route request.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            runnable = () -> {
                String locationName = getLocation(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                sourceLocation = new LocationModel();
                sourceLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                sourceLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                sourceLocation.setName(locationName);
                btnSourceLocation.setText(sourceLocation.getName());
                LatLng latLng = new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(sourceLocation.getName());
                int height = 150;
                int width = 100;
                BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.pickuppin);
                Bitmap b = bitmapdraw.getBitmap();
                Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                if (sourceMarkerObject == null) {
                    sourceMarkerObject = mMap.addMarker(markerOptions);
                } else {
                    MarkerAnimation.animateMarkerToGB(sourceMarkerObject, latLng, new LatLngInterpolator.Spherical());
                }
                sourceMarkerObject.setTitle(sourceLocation.getName());
                sourceMarkerObject.hideInfoWindow();
                sourceMarkerObject.showInfoWindow();
                // A point picked by dragging is not a saved place, so the like state is reset.
                source_save.setLiked(false);
                if (sourceLocation != null && destinationLocation != null) {
                    updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                }
            };
            // The 200 ms delay lets the camera settle before the target is read. The task reads
            // the camera position when it runs, not when it is scheduled.
            handler.postDelayed(runnable, 200);
        }
        if (isDestinationmarkerSelectedForPointer) {

            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }

            runnable = new Runnable() {
                @Override
                public void run() {
                    String locationName = getLocation(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                    destinationLocation = new LocationModel();
                    destinationLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                    destinationLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                    destinationLocation.setName(locationName);
                    btnDestinationLocation.setText(destinationLocation.getName());
                    LatLng latLng = new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(destinationLocation.getName());

                    int height = 100;
                    int width = 100;
                    BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.distnation_booktrip);
                    Bitmap b = bitmapdraw.getBitmap();
                    Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));

                    if (destinationMarkerObject == null) {
                        destinationMarkerObject = mMap.addMarker(markerOptions);
                    } else {
                        MarkerAnimation.animateMarkerToGB(destinationMarkerObject, latLng, new LatLngInterpolator.Spherical());
                    }
                    destinationMarkerObject.setTitle(destinationLocation.getName());
                    destinationMarkerObject.hideInfoWindow();
                    destinationMarkerObject.showInfoWindow();
                    destionation_save.setLiked(false);
                    if (sourceLocation != null && destinationLocation != null) {
                        updateMapRoutes(mMap, sourceLocation, destinationLocation, progressBar);
                    }
                }
            };
            // Both branches share runnable, but only one flag can be true at a time because
            // onMarkerClick sets one and clears the other.
            handler.postDelayed(runnable, 200);
        }
        // Disarms the pointer immediately after scheduling. Moving a point again requires another
        // marker tap.
        pinPointer.setVisibility(View.GONE);
        isSourceMarkerSelectedForPointer = false;
        isDestinationmarkerSelectedForPointer = false;
    }

    /**
     * Requests a fare estimate. The source comes from the cached ride details and the drop-off
     * from the current destinationLocation field. Without a cache, it shows a toast and clears the
     * store field instead of calling the server.
     */
    void getEstimation() {
        EstimateRateDTO estimateRate = new EstimateRateDTO();
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());
        if (new SessionManager(context).getCurrentRideDetailsInCache(context)==null) {
           Toast.makeCustomErrorToast(context,"Please enter locations");
           btnSourceLocation.setText("");
            return;
        }
        estimateRate.setSource(new SessionManager(context).getCurrentRideDetailsInCache(context).getSourceLocation());
        estimateRate.setDestination(destinationLocation);
        estimateRate.setCustomer(customer);
        Call<EstimateRateDTO> call = apiInterface.estimateFare(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), estimateRate);

       // The progress bar shows only after the call is built. It is hidden in both the response
       // and failure paths.
       utils.visibleProgress(context, progressBar);

        call.enqueue(new Callback<EstimateRateDTO>() {
            @Override
            public void onResponse(Call<EstimateRateDTO> call, Response<EstimateRateDTO> response) {
                utils.goneProgress(context, progressBar);
                // Success requires a 200 with a body whose first ride type has a non-empty
                // category list. Anything short of that falls through to the branches below.
                if (response.code() == 200 && response.body() != null && response.body().getLstRideType() != null && !response.body().getLstRideType().isEmpty() && response.body().getLstRideType().get(0).getLstCategory() != null && response.body().getLstRideType().get(0).getLstCategory().size() != 0) {

                    // Hands the estimate to BookRideDeliveryActivity through its static field, and
                    // also caches it in the session, before CustomerGroceryActivity is opened.
                    BookRideDeliveryActivity.estimateRateDTO2=response.body();
                    new SessionManager(context).setCurrentEstinationInCache(context,response.body());
                    if (new SessionManager(context).getCurrentRideDetailsInCache(context) != null) {
                        Intent intent = new Intent(context, CustomerGroceryActivity.class);
                        startActivity(intent);
                        // Clears the store field after opening the next screen, so the field is
                        // empty on return.
                        btnSourceLocation.setText("");
                    } else {
                        Toast.makeCustomErrorToast(context, getString(R.string.wait));
                    }
                } else if (response.code() == 401) {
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
     * Puts the delivery descriptions, items, amount and an isDelivery flag on the given Intent,
     * then dismisses dialog. Starting the activity is left to the caller.
     */
    private void intentingDeliveryData(Intent i, Dialog dialog) {

        i.putExtra("source_delivery", sourceDescriptionDelivery);
        i.putExtra("destination_delivery", destionationDescriptionDelivery);
        i.putExtra("items_delivery", itemsDelivery);
        i.putExtra("amount_delivery", estimatedAmountDelivery);
        i.putExtra("isDelivery", true);

        dialog.dismiss();
    }

    /**
     * The dialog cannot be dismissed by touching outside it or pressing back. Yes opens the system
     * location-source settings, and No only closes it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.your_gps_seems_to_be_disabled))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    private void init() {
        // context must be assigned first, because every later step and every listener passes it to
        // helpers.
        this.context = this;

        // The session is cleared before the cached ride details are read below, so
        // cacheRequestRideModel reflects the state after clearing.
        utils.clearAllSession(context);
        ButterKnife.bind(this);

        apiInterface = ApiClient.getClient().create(APIInterface.class);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, after init and setUpComponents have finished, so
        // the clients created below are ready by then.
        mapFragment.getMapAsync(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        checkLocationPermission = new CheckLocationPermission(context);
        cacheRequestRideModel = new SessionManager(context).getCurrentRideDetailsInCache(context);
        apiInterfaceForGoogleApis = ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class);
    }



}
