/*
 * Lets the user pick a destination and hands it back to the calling screen as extras on the
 * launching intent, with RESULT_OK. onCreate runs init, which binds views and builds adapters over
 * the shared lists, and then setUpComponents, which wires the click handlers, asks for the device
 * location and calls fetchData. fetchData loads saved and recent places from the server. From the
 * same reply it initializes the Places SDK and builds the debounced runnable that fills the shared
 * prediction list from the search box text. Every pick path except "enter destination later"
 * writes latitude, longitude, id, name and openTripKey before finishing; that one writes only
 * openTripKey=true.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.RecentPlaceAdapter;
import com.renvarel.hustle.Adapter.SavedPlacesAdapter;
import com.renvarel.hustle.Adapter.SearchLocationAdapter;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RecentLocationModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.Models.SearchLocationModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForMapBox;
import com.renvarel.hustle.Retrofit.ApiInterfaceForMapbox;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Snackbar.SnackBar;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.CheckLocationPermission;
import com.renvarel.hustle.Utilities.GetLocale;
import com.renvarel.hustle.Utilities.RecyclerItemClickListener;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLocationActivity extends AppCompatActivity {
    Context context;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.searchLocation)
    SearchView searchLocation;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerview_save_place)
    RecyclerView recyclerViewSavePlace;
    @BindView(R.id.recyclerview_save_recent_place)
    RecyclerView recyclerRecentPlace;
    @BindView(R.id.current_location_layout)
    LinearLayout current_location_layout;
    @BindView(R.id.enter_destination_later_layout)
    LinearLayout enterDestinationLater;
    @BindView(R.id.searchLocationRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.savePlaceTextView)
    TextView savePlaceTextView;
    @BindView(R.id.recentEmptyTextView)
    TextView recentEmptyTextView;
    @BindView(R.id.current_location)
    TextView currentLocationTextView;
    SavedPlacesAdapter savedPlacesAdapter;
    RecentPlaceAdapter recentPlaceAdapter;
    boolean isLocationSelected = false;
    /**
     * True only when the caller passed coordinates along with openTripKey=true; it decides whether
     * the enter-later row is shown.
     */
    boolean isOpenTrip = false;

    /**
     * Both lists are refilled in place and never reassigned, so the references handed to the
     * adapters in init stay the ones that get updated.
     */
    List<LocationModel> saveLocations = new ArrayList<>();
    List<RecentLocationModel> recentLocationModels = new ArrayList<>();

    /**
     * The caller's coordinates from the intent, null when absent; used only as the autocomplete
     * location bias.
     */
    Double latitude, longitude;
    private final static String TAG = "SearchLocationActivity";
    SearchLocationAdapter adapter;
    /**
     * The device location, set on the UI thread once geocoding ends; while it is null, tapping the
     * current-location row retries the lookup instead of returning a result.
     */
    LocationModel location;
    APIInterface apiInterface;
    ApiInterfaceForMapbox apiInterfaceForMapbox;
    /**
     * Matched in onRequestPermissionsResult; results carrying any other code are ignored.
     */
    int REQUEST_PERMISSIONS_REQUEST_CODE = 37;
    CheckLocationPermission checkLocationPermission;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Predictions shown by the search adapter; the item click handler indexes into it by position,
     * so it changes only in the search success callback, right before the notify.
     */
    List<SearchLocationModel> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        init();
        setUpComponents();
    }

    /**
     * Assigned only inside fetchData's successful reply, after Places is initialized; the text
     * listener posts whatever it holds at that moment.
     */
    Runnable runnable;
    /**
     * Created while the activity is built on the main thread, so the posted search runs on the UI
     * thread and may touch views directly.
     */
    private Handler handler = new Handler();

    private void setUpComponents() {
        searchLocation.setQueryHint(getString(R.string.search_here));
        searchLocation.setIconifiedByDefault(false);
        // Stays visible until a fetchData callback hides it; typing in the box also hides it.
        utils.visibleProgress(context, progressBar);
        new GetLocale(backButton);
        backButton.setOnClickListener(v -> {
            finish();
        });
        searchLocation.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to SearchView's default handling; searches are
                // driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Debounce: run the place search once typing pauses
                handler.removeCallbacks(runnable);
                // With this 1200 ms delay, three letters typed 300 ms apart (at 0, 300 and 600 ms)
                // cancel the first two posts, so one search runs at 1800 ms.
                handler.postDelayed(runnable, 1200);
                return true;
            }
        });

        enterDestinationLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so the caller's own latitude and longitude extras
                // go back unchanged alongside openTripKey=true.
                Intent intent = getIntent();
                intent.putExtra("openTripKey", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {
            // Only the ID, name and coordinates are requested, and the success handler reads just
            // these. list.get(position) relies on the prediction list being the one that was
            // drawn. Places.createClient works here because predictions exist only after fetchData
            // has initialized Places.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(list.get(position).getId(), placeFields);
            utils.visibleProgress(context, progressBar);
            Places.createClient(SearchLocationActivity.this).fetchPlace(request).addOnSuccessListener((response) -> {
                utils.goneProgress(context, progressBar);
                Place place = response.getPlace();
                Intent intent = getIntent();
                // These extras replace the caller's latitude and longitude on the reused intent.
                intent.putExtra("latitude", place.getLatLng().latitude);
                intent.putExtra("longitude", place.getLatLng().longitude);
                intent.putExtra("id", place.getId());
                intent.putExtra("name", place.getName());
                intent.putExtra("openTripKey", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
                isLocationSelected = true;
            }).addOnFailureListener((exception) -> {
                utils.goneProgress(context, progressBar);
                // Only an ApiException is logged and shown as an error toast.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    int statusCode = apiException.getStatusCode();
                    Log.e(TAG, "Place not found: " + exception.getMessage());
                    Toast.makeCustomErrorToast(this.context, "Failed to get location");
                }
            });
        }));


        recyclerRecentPlace.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isLocationSelected = true;
                Intent intent = getIntent();
                // Recent entries carry no place ID, so an empty id is sent; the coordinates and
                // name come from the stored destination.
                intent.putExtra("latitude", recentLocationModels.get(position).getDestionation().getLatitude());
                intent.putExtra("longitude", recentLocationModels.get(position).getDestionation().getLongitude());
                intent.putExtra("id", "");
                intent.putExtra("name", recentLocationModels.get(position).getDestionation().getName());
                intent.putExtra("openTripKey", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }));

        recyclerViewSavePlace.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {
            isLocationSelected = true;
            Intent intent = getIntent();
            intent.putExtra("latitude", saveLocations.get(position).getLatitude());
            intent.putExtra("longitude", saveLocations.get(position).getLongitude());
            intent.putExtra("id", "");
            intent.putExtra("name", saveLocations.get(position).getName());
            // Saved places also report isLiked=true and their place type number, which no other
            // pick path sets.
            intent.putExtra("isLiked", true);
            intent.putExtra("placeTypeNumber", saveLocations.get(position).getPlaceType().getNumber());
            intent.putExtra("openTripKey", false);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }));
        // Asks for the device location right away; the row's text and the location field are
        // filled asynchronously.
        getCurrentLocation();
        current_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location stays null until geocoding finishes, and also when permission or a last
                // known location was missing.
                if (location != null) {
                    isLocationSelected = true;
                    Intent intent = getIntent();
                    intent.putExtra("latitude", location.getLatitude());
                    intent.putExtra("longitude", location.getLongitude());
                    intent.putExtra("id", "");
                    intent.putExtra("name", location.getName());
                    intent.putExtra("openTripKey", false);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    getCurrentLocation();
                }
            }
        });
        // Search depends on this call, since only its reply initializes Places and assigns
        // runnable.
        fetchData();
    }

    /**
     * Without permission it only makes the request; a grant comes back through
     * onRequestPermissionsResult, which calls this method again.
     */
    @SuppressLint("MissingPermission")
    private void getCurrentLocation() {
        if (!checkLocationPermission.checkPermissions()) {
            checkLocationPermission.requestPermissions(REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {

            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        // getLastLocation can complete with a null result; that case is treated
                        // like a failure and shown as a snackbar.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Double lat = task.getResult().getLatitude();
                            Double lng = task.getResult().getLongitude();
                            // The geocoder may go to the network, so it runs off the main thread
                            // and the result is shown back on it.
                            AsyncTask.execute(() -> {
                                Geocoder geoCoder = new Geocoder(context);
                                // Falls back to the unnamed-road string when the geocoder returns
                                // no address or throws IOException.
                                String addressName = getString(R.string.unnamed_road);
                                try {
                                    // maxResults is 1, and only the first address line of that
                                    // match is used.
                                    List<Address> address = geoCoder.getFromLocation(lat, lng, 1);
                                    if (address != null && address.size() > 0) {
                                        addressName = address.get(0).getAddressLine(0);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Copied into a final local because the lambda below can only
                                // capture effectively final variables.
                                String name = addressName;
                                runOnUiThread(() -> {
                                    // Assigned on the UI thread, where the click handler reads it.
                                    location = new LocationModel(lat, lng, "", name);
                                    currentLocationTextView.setText(location.getName());
                                });
                            });
                        } else {
                            SnackBar.makeCustomErrorSnack(SearchLocationActivity.this.context, getString(R.string.current_location_cant_detect));
                        }
                    });
        }
    }

    /**
     * Loads saved and recent places for the session's customer: the customer ID goes in the
     * request body, and the token and phone go with the customer user type id as call arguments.
     */
    private void fetchData() {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        SavePlacesModel model = new SavePlacesModel();
        model.setCustomerModel(customerModel);
        Call<SavePlacesModel> call = apiInterface.getAllFavouritePlaces(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(), model);
        call.enqueue(new Callback<SavePlacesModel>() {
            @Override
            public void onResponse(Call<SavePlacesModel> call, Response<SavePlacesModel> response) {
                // Runs for every reply code and hides the progress bar shown at start.
                utils.goneProgress(context, progressBar);
                if (saveLocations.size() == 0) {
                    recentEmptyTextView.setVisibility(View.VISIBLE);
                }
                if (recentLocationModels.size() == 0) {
                    savePlaceTextView.setVisibility(View.VISIBLE);
                }
                // The result is split by status: 200 fills the lists; 404 means no data, but its
                // error body still carries the Places key, so search is set up as for a 200, as on
                // the ride side; 401 hands off to the authorization handling, and anything else is
                // shown as a server error.
                SavePlacesModel places = response.body();
                // Retrofit gives a null body for non-2xx replies, so the 404 data must be read
                // from the error body. If that read fails, places stays null, and since 404 is not
                // 401 the server-error toast follows the two earlier toasts.
                if (response.code() == 404) {
                    Toast.makeCustomToast(context, context.getString(R.string.no_data_found));
                    try {
                        places = new Gson().fromJson(response.errorBody().string(), SavePlacesModel.class);
                    } catch (IOException e) {
                        Toast.makeCustomToast(context, "Something went wrong");
                    }
                }
                if (places != null) {

                    // Initialization happens once per process; later visits reuse the SDK with the
                    // key it was first given.
                    if (!Places.isInitialized()) {
                        Places.initialize(getApplicationContext(), places.getApiKeyForPlaceSearch(), Locale.US);
                    }
                    PlacesClient placesClient = Places.createClient(context);
                    // Built here so it captures placesClient; each run reads the query text at run
                    // time, not the text from when it was posted.
                    runnable = () -> {
                        // Clearing the box posts a search that returns at once, so the previous
                        // predictions stay on screen.
                        if (searchLocation.getQuery().toString().length() == 0) {
                            return;
                        }
                        // A new session token for every search.
                        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
                        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder();
                        if (latitude != null && longitude != null) {
                            LatLng latlng = new LatLng(latitude, longitude);
                            // Both corners are the caller's coordinate, so the bias box is that
                            // single point; without caller coordinates no bias is set.
                            builder.setLocationBias(RectangularBounds.newInstance(latlng, latlng));
                        }

                        // Restrict results to the country of the user's phone number
                        if (new SessionManager(context).getPhone().startsWith("+92")) {
                            builder.setCountry("PK");
                        } else if (new SessionManager(context).getPhone().startsWith("+63")) {
                            builder.setCountry("PH");
                        } else {
                            // Any other prefix falls through to SA; for example, a phone starting
                            // "+966" matches neither check and is searched in SA.
                            builder.setCountry("SA");
                        }
                        builder.setSessionToken(token);
                        builder.setQuery(searchLocation.getQuery().toString());
                        FindAutocompletePredictionsRequest request = builder.build();
                        progressBar.setVisibility(View.VISIBLE);
                        placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                            @Override
                            public void onSuccess(FindAutocompletePredictionsResponse response) {
                                // The shared list is cleared and refilled before a single notify,
                                // so later clicks index into the fresh predictions.
                                list.clear();
                                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                    SearchLocationModel searchLocationModel = new SearchLocationModel();
                                    // A null style argument returns plain text with no match
                                    // highlighting.
                                    searchLocationModel.setFulltext(prediction.getFullText(null).toString());
                                    searchLocationModel.setSecondryText(prediction.getSecondaryText(null).toString());
                                    searchLocationModel.setId(prediction.getPlaceId());
                                    list.add(searchLocationModel);
                                }
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Only an ApiException failure is logged, toasted and hides the
                                // progress bar.
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    int statusCode = apiException.getStatusCode();
                                    Log.e(TAG, "Place not found: " + statusCode);
                                    Toast.makeCustomErrorToast(SearchLocationActivity.this.context, "Unable to find locations at this time");
                                    isLocationSelected = false;
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });

                    };

                    // Clear followed by addAll keeps the list objects the adapters were built
                    // with.
                    saveLocations.clear();
                    recentLocationModels.clear();
                    saveLocations.addAll(places.getLstFavouritePlaces());
                    recentLocationModels.addAll(places.getLstRecentLocations());
                    // These hints are set from the fresh lists and override the visibility set at
                    // the start of this callback.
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
                    savedPlacesAdapter.notifyDataSetChanged();
                    recentPlaceAdapter.notifyDataSetChanged();
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesModel> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so it repeats when the user comes back
        // from the settings screen.
        utils.getCurrentLocaleForApi(context);
    }

    /**
     * Must run before setUpComponents: it binds the views and creates the adapters and location
     * clients that setUpComponents uses.
     */
    private void init() {
        context = this;
        ButterKnife.bind(this);
        // The caller's coordinates and openTripKey are read only when both coordinates are
        // present; openTripKey on its own leaves isOpenTrip false and hides the enter-later row.
        if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
            latitude = getIntent().getExtras().getDouble("latitude");
            longitude = getIntent().getExtras().getDouble("longitude");
            isOpenTrip = getIntent().getExtras().getBoolean("openTripKey");
        }
        if (isOpenTrip) {
            enterDestinationLater.setVisibility(View.VISIBLE);
        } else {
            enterDestinationLater.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManagerForSavePlaces = new LinearLayoutManager(context);
        layoutManagerForSavePlaces.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSavePlace.setLayoutManager(layoutManagerForSavePlaces);
        savedPlacesAdapter = new SavedPlacesAdapter(this, saveLocations, false, progressBar);
        recyclerViewSavePlace.setAdapter(savedPlacesAdapter);

        LinearLayoutManager layoutManagerForRecentPlaces = new LinearLayoutManager(context);
        layoutManagerForSavePlaces.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRecentPlace.setLayoutManager(layoutManagerForRecentPlaces);
        recentPlaceAdapter = new RecentPlaceAdapter(this, recentLocationModels);
        recyclerRecentPlace.setAdapter(recentPlaceAdapter);

        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterfaceForMapbox = ApiClientForMapBox.getClient().create(ApiInterfaceForMapbox.class);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        checkLocationPermission = new CheckLocationPermission(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The search adapter shares list with the query callback and the click handler.
        adapter = new SearchLocationAdapter(context, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Acts only on request code 37; an empty grant array, as when the request is interrupted, does
     * nothing.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0) {
                // Only the first result decides; a grant restarts the location lookup.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                } else {
                    SnackBar.makeSnackBarwithListener(context, getString(R.string.permission_denied_explanation), "Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Builds a URI from the package name to open this app's details page
                            // in system settings, where the user can grant location.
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
}
