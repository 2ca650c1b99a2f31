/*
 * Lets the user pick a trip destination and hands it back to the calling activity through
 * setResult. The choice can come from Google Places autocomplete, from the customer's saved and
 * recent places loaded from the backend, from the device's current location, or from an option to
 * enter the destination later. onCreate runs init, which binds the views, reads optional starting
 * coordinates from the launching intent and wires three lists to their adapters. It then runs
 * setUpComponents, which attaches the listeners, starts the current-location lookup and calls
 * fetchData. The backend response supplies the Places API key, so the debounced search runnable
 * exists only after fetchData gets a usable answer.
 */
package com.renvarel.hustle.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every path that returns a result reuses getIntent() as the result data, so extras the caller
 * passed in come back along with the ones written here unless a key is overwritten.
 */
public class SearchLocationActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview_save_place)
    RecyclerView recyclerViewSavePlace;
    @BindView(R.id.recyclerview_save_recent_place)
    RecyclerView recyclerRecentPlace;
    @BindView(R.id.searchLocationRecyclerView)
    RecyclerView recyclerView;
    /**
     * Adapter over list; the autocomplete success handlers refill that list in place and then
     * notify this adapter.
     */
    SearchLocationAdapter adapter;
    @BindView(R.id.searchLocation)
    SearchView searchLocation;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.current_location)
    TextView currentLocationTextView;
    @BindView(R.id.savePlaceTextView)
    TextView savePlaceTextView;
    @BindView(R.id.current_location_layout)
    LinearLayout current_location_layout;
    @BindView(R.id.enter_destination_later_layout)
    LinearLayout enterDestinationLater;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.recentEmptyTextView)
    TextView recentEmptyTextView;
    boolean isLocationSelected = false;
    /**
     * True only when the launching intent carried both latitude and longitude and also openTripKey
     * set to true; it decides whether the "enter destination later" row is shown.
     */
    boolean isOpenTrip = false;
    /**
     * Starting coordinates taken from the intent extras; they stay null when either extra is
     * missing, and the search runnable then sends no location bias. getCurrentLocation declares
     * locals with the same names, so a device fix never changes these fields.
     */
    Double latitude, longitude;
    private FusedLocationProviderClient mFusedLocationClient;
    CheckLocationPermission checkLocationPermission;
    Context context;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    int REQUEST_PERMISSIONS_REQUEST_CODE = 37;
    /**
     * Last geocoded device position, null until getLastLocation delivers a result; the
     * current-location row returns it directly, or retries the lookup while it is still null.
     */
    LocationModel location;
    APIInterface apiInterface;
    /**
     * Autocomplete predictions backing the search adapter; item taps index into this list, so a
     * position only means something against its latest contents.
     */
    List<SearchLocationModel> list = new ArrayList<>();
    ApiInterfaceForMapbox apiInterfaceForMapbox;
    RecentPlaceAdapter recentPlaceAdapter;
    SavedPlacesAdapter savedPlacesAdapter;
    /**
     * Saved and recent places from the backend. The adapters were built with these same list
     * objects in init, so fetchData refreshes them with clear and addAll rather than assigning new
     * lists.
     */
    List<LocationModel> saveLocations = new ArrayList<>();
    List<RecentLocationModel> recentLocationModels = new ArrayList<>();
    private static final String TAG = "SearchLocationActivity";
    /**
     * Debounced search task. It stays null until fetchData receives a 200 response, or a 404 whose
     * error body can be read, because only then is the Places API key known.
     */
    Runnable runnable;
    /**
     * Created while the activity is constructed on the main thread, so the posted search runnable
     * runs on the main looper and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // init must run before setUpComponents, because it binds the views and creates the
        // permission checker, location client and API interface that setUpComponents and fetchData
        // use at once.
        init();
        setUpComponents();
    }

    private void setUpComponents() {

        searchLocation.setQueryHint(getString(R.string.search_here));
        searchLocation.setIconifiedByDefault(false);
        // This progress bar is hidden by fetchData's response or failure callback, or earlier by
        // the first keystroke in the search box.
        utils.visibleProgress(context, progressBar);
        new GetLocale(backButton);
        backButton.setOnClickListener(v -> SearchLocationActivity.this.finish());
        searchLocation.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; searches
                // are driven only by text changes through the debounce below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Debounce: search only after typing pauses
                handler.removeCallbacks(runnable);
                // Each change cancels the pending run and reposts it, so typing "mall" with keys
                // 300 ms apart triggers one search, 1200 ms after the final "l". Clearing the box
                // also posts the runnable, which then returns early on the empty query.
                handler.postDelayed(runnable, 1200);
                return true;
            }
        });

        enterDestinationLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only openTripKey=true is added for a deferred destination, so the caller gets
                // back no new coordinates from this path, only the extras it sent in.
                Intent data = getIntent();
                data.putExtra("openTripKey", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {
            // Predictions carry only text and a place ID, so a tap resolves the ID through
            // fetchPlace to get coordinates; only ID, NAME and LAT_LNG are requested.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
            FetchPlaceRequest fetchPlaceRequest = FetchPlaceRequest.newInstance(list.get(position).getId(),
                    placeFields);
            utils.visibleProgress(SearchLocationActivity.this.context, progressBar);
            // The result is set from the success callback, so the activity stays open with the
            // progress bar showing while the fetch is pending.
            Places.createClient(SearchLocationActivity.this).fetchPlace(fetchPlaceRequest).addOnSuccessListener((response) -> {
                utils.goneProgress(SearchLocationActivity.this.context, progressBar);
                Place place = response.getPlace();
                Intent data = getIntent();
                data.putExtra("latitude", place.getLatLng().latitude);
                data.putExtra("longitude", place.getLatLng().longitude);
                data.putExtra("id", place.getId());
                data.putExtra("name", place.getName());
                // openTripKey is written as false on every path that returns a real place,
                // replacing any value the caller passed in.
                data.putExtra("openTripKey", false);
                setResult(RESULT_OK, data);
                finish();
                isLocationSelected = true;
            }).addOnFailureListener((exception) -> {
                utils.goneProgress(SearchLocationActivity.this.context, progressBar);
                // The progress bar is hidden for any failure, but the error toast appears only for
                // ApiException failures.
                if (exception instanceof ApiException) {
                    Log.e(TAG, "Place not found: " + exception.getMessage());
                    Toast.makeCustomErrorToast(SearchLocationActivity.this.context, "Failed to get location");
                }
            });
        }));

        recyclerRecentPlace.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isLocationSelected = true;
                Intent data = getIntent();
                data.putExtra("latitude", recentLocationModels.get(position).getDestionation().getLatitude());
                data.putExtra("longitude", recentLocationModels.get(position).getDestionation().getLongitude());
                // Recent and saved places come from the backend rather than from Places, so no
                // place ID exists and the id extra is an empty string; coordinates and name are
                // returned directly.
                data.putExtra("id", "");
                data.putExtra("name", recentLocationModels.get(position).getDestionation().getName());
                data.putExtra("openTripKey", false);
                setResult(RESULT_OK, data);
                finish();
            }
        }));

        recyclerViewSavePlace.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {
            isLocationSelected = true;
            Intent data = getIntent();
            data.putExtra("latitude", saveLocations.get(position).getLatitude());
            data.putExtra("longitude", saveLocations.get(position).getLongitude());
            data.putExtra("id", "");
            data.putExtra("name", saveLocations.get(position).getName());
            // Saved places also set isLiked and pass their place type number; the other selection
            // paths leave these extras out.
            data.putExtra("isLiked", true);
            data.putExtra("placeTypeNumber", saveLocations.get(position).getPlaceType().getNumber());
            data.putExtra("openTripKey", false);
            setResult(RESULT_OK, data);
            finish();
        }));

        // Starts resolving the current-location row at once. Without permission this shows the
        // system request instead, and the answer arrives in onRequestPermissionsResult.
        getCurrentLocation();

        current_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location != null) {
                    isLocationSelected = true;
                    Intent data = getIntent();
                    data.putExtra("latitude", location.getLatitude());
                    data.putExtra("longitude", location.getLongitude());
                    data.putExtra("id", "");
                    data.putExtra("name", location.getName());
                    data.putExtra("openTripKey", false);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // While no position is known, tapping the row retries the lookup instead of
                    // returning a result; the user has to tap again after it succeeds.
                    getCurrentLocation();
                }
            }
        });

        fetchData();


    }

    @SuppressLint("MissingPermission")
    private void getCurrentLocation() {
        // When permission is missing the dialog is requested; a grant re-enters this method from
        // onRequestPermissionsResult.
        if (!checkLocationPermission.checkPermissions()) {
            checkLocationPermission.requestPermissions(REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            // Play services Task listeners added without an executor run on the main thread, which
            // is why the text view is set directly here. getLastLocation can succeed with a null
            // result when no fix is cached, and that case takes the snackbar branch like a
            // failure.
            mFusedLocationClient.getLastLocation().addOnCompleteListener((task) -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    // These locals shadow the activity's latitude and longitude fields, so the
                    // autocomplete bias keeps using the coordinates from the intent.
                    Double latitude = task.getResult().getLatitude();
                    Double longitude = task.getResult().getLongitude();
                    Geocoder geocoder = new Geocoder(context);
                    // Fallback label, kept when the geocoder returns no address or throws
                    // IOException.
                    String addressLine = getString(R.string.unnamed_road);
                    try {
                        // At most one address is requested, and its first address line becomes the
                        // display name shown in the row and returned as name.
                        List<Address> addresses = geocoder.getFromLocation(latitude,
                                longitude, 1);
                        if (addresses != null && addresses.size() > 0)
                            addressLine = addresses.get(0).getAddressLine(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    location = new LocationModel(task.getResult().getLatitude(),
                            task.getResult().getLongitude(), "", addressLine);
                    currentLocationTextView.setText(location.getName());
                } else {
                    //Show snack bar at page level
                    SnackBar.makeCustomErrorSnack(context,
                            getString(R.string.current_location_cant_detect));
                }
            });
        }
    }

    private void fetchData() {
        Log.d("tobiiin", new SessionManager(context).getPhone());
        // The request body carries only the customer id from the session, wrapped in a
        // SavePlacesModel.
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        SavePlacesModel savePlacesModel = new SavePlacesModel();
        savePlacesModel.setCustomerModel(customerModel);
        // Headers are read from the session on each call. Retrofit on Android delivers this
        // callback on the main thread, so the views are updated directly.
        apiInterface.getAllFavouritePlaces(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                savePlacesModel).enqueue(new Callback<SavePlacesModel>() {
            @Override
            public void onResponse(Call<SavePlacesModel> call, Response<SavePlacesModel> response) {
                utils.goneProgress(context, progressBar);
                if (saveLocations.size() == 0) {
                    recentEmptyTextView.setVisibility(View.VISIBLE);
                }
                if (recentLocationModels.size() == 0) {
                    savePlaceTextView.setVisibility(View.VISIBLE);
                }
                // A 200 fills both lists and builds the search runnable. A 404 still builds the
                // runnable from the key in the error body but leaves the lists untouched. A 401
                // goes to handleAuthorization, and any other code only shows a server error,
                // leaving runnable unset.
                if (response.code() == 200) {

                    // Initialization happens only on the first response in the process; while the
                    // SDK stays initialized, keys in later responses are ignored. Locale.US sets
                    // the language of the returned place text.
                    if (!Places.isInitialized()) {
                        Places.initialize(getApplicationContext(), response.body().getApiKeyForPlaceSearch(), Locale.US);
                        Log.d("keyApi", "Places initialized");

                    }
                    // One client is created per response and captured by the runnable, so every
                    // debounced search from this activity reuses it.
                    PlacesClient placesClient = Places.createClient(context);

                    runnable = () -> {

                        // Guard for an empty box: clearing the text still fires the debounce, and
                        // this returns before any request is sent.
                        if (searchLocation.getQuery().toString().length() == 0) {
                            Log.d("tob","Return Tobin");
                            return;
                        }

                        // Create a new token for the autocomplete session. Pass this to FindAutocompletePredictionsRequest,
                        // and once again when the user makes a selection (for example when calling fetchPlace()).
                        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

                        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder();
                        // With coordinates from the intent, the bias is a rectangle whose two
                        // corners are the same point, which leans results toward the trip's
                        // starting position without restricting them to it.
                        if (latitude != null && longitude != null) {
                            LatLng latLng = new LatLng(latitude, longitude);
                            builder.setLocationBias(RectangularBounds.newInstance(latLng, latLng));
                        }
                        // The country restriction follows the session phone prefix: a number
                        // starting "+92" gives PK, "+63" gives PH, and any other number, such as
                        // "+966...", falls back to SA.
                        if (new SessionManager(context).getPhone().startsWith("+92")) {
                            builder.setCountry("PK");
                        } else if (new SessionManager(context).getPhone().startsWith("+63")) {
                            builder.setCountry("PH");
                        } else {
                            builder.setCountry("SA");
                        }
                        builder.setSessionToken(token);
                        // The query is read when the runnable executes, so it holds the text as it
                        // stands at the end of the debounce, not at the keystroke that posted it.
                        builder.setQuery(searchLocation.getQuery().toString());
                        FindAutocompletePredictionsRequest request = builder.build();

                        progressBar.setVisibility(View.VISIBLE);
                        placesClient.findAutocompletePredictions(request)
                                .addOnSuccessListener(predictionsResponse -> {
                                    // Results replace the previous list wholesale; a response with
                                    // no predictions leaves the search list empty.
                                    list.clear();
                                    for (AutocompletePrediction prediction : predictionsResponse.getAutocompletePredictions()) {
                                        //Add any other data of interest to our POJO
                                        SearchLocationModel pojo = new SearchLocationModel();
                                        // Passing null as the style span returns plain text
                                        // without match highlighting.
                                        pojo.setFulltext(prediction.getFullText(null).toString());
                                        pojo.setSecondryText(prediction.getSecondaryText(null).toString());
                                        pojo.setId(prediction.getPlaceId());
                                        //add our POJO to the list that the adapter is using
                                        list.add(pojo);
                                    }
                                    adapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                }).addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                                Toast.makeCustomErrorToast(SearchLocationActivity.this.context,
                                        "Unable to find locations at this time");
                                // The progress bar is hidden and the toast shown only for
                                // ApiException failures.
                                isLocationSelected = false;
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    };
                    // The lists are refilled in place so the adapters bound to them see the new
                    // data after notifyDataSetChanged.
                    saveLocations.clear();
                    recentLocationModels.clear();
                    saveLocations.addAll(response.body().getLstFavouritePlaces());
                    recentLocationModels.addAll(response.body().getLstRecentLocations());
                    // The empty-state labels follow this response: recentEmptyTextView toggles
                    // with recentLocationModels, and savePlaceTextView with saveLocations.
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
                } else if (response.code() == 404) {
                    Toast.makeCustomToast(context, context.getString(R.string.no_data_found));
                    // The 404 body is parsed with Gson into the same model as a success response,
                    // and only its API key is used. The saved and recent lists are not refilled in
                    // this branch.
                    Gson gson = new GsonBuilder().create();
                    SavePlacesModel mError = new SavePlacesModel();
                    try {
                        // The error body still carries the Places API key
                        mError = gson.fromJson(response.errorBody().string(), SavePlacesModel.class);
                        if (!Places.isInitialized()) {
                            Places.initialize(getApplicationContext(), mError.getApiKeyForPlaceSearch(), Locale.US);
                            Log.d("keyApi", "Places initialized");

                        }
                        PlacesClient placesClient = Places.createClient(context);

                        // Same search logic as the 200 branch, written as an anonymous class; a
                        // change to the country choice, bias or result mapping has to be made in
                        // both copies.
                        runnable = new Runnable() {
                            @Override
                            public void run() {


                                if (searchLocation.getQuery().toString().length() == 0) {
                                    Log.d("tob","Return Tobin");
                                    return;
                                }

                                // Create a new token for the autocomplete session. Pass this to FindAutocompletePredictionsRequest,
                                // and once again when the user makes a selection (for example when calling fetchPlace()).
                                AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

                                FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder();
                                if (latitude != null && longitude != null) {
                                    LatLng latLng = new LatLng(latitude, longitude);
                                    builder.setLocationBias(RectangularBounds.newInstance(latLng, latLng));
                                }
                                if (new SessionManager(context).getPhone().startsWith("+92")) {
                                    builder.setCountry("PK");
                                } else if (new SessionManager(context).getPhone().startsWith("+63")) {
                                    builder.setCountry("PH");
                                } else {
                                    builder.setCountry("SA");
                                }
                                builder.setSessionToken(token);
                                builder.setQuery(searchLocation.getQuery().toString());
                                FindAutocompletePredictionsRequest request = builder.build();

                                progressBar.setVisibility(View.VISIBLE);
                                placesClient.findAutocompletePredictions(request)
                                        .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                                            @Override
                                            public void onSuccess(FindAutocompletePredictionsResponse response) {
                                                list.clear();
                                                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                                    //Add any other data of interest to our POJO
                                                    SearchLocationModel pojo = new SearchLocationModel();
                                                    pojo.setFulltext(prediction.getFullText(null).toString());
                                                    pojo.setSecondryText(prediction.getSecondaryText(null).toString());
                                                    pojo.setId(prediction.getPlaceId());
                                                    //add our POJO to the list that the adapter is using
                                                    list.add(pojo);
                                                }
                                                adapter.notifyDataSetChanged();
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }).addOnFailureListener((exception) -> {
                                    if (exception instanceof ApiException) {
                                        ApiException apiException = (ApiException) exception;
                                        Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                                        Toast.makeCustomErrorToast(SearchLocationActivity.this.context,
                                                "Unable to find locations at this time");
                                        isLocationSelected = false;
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        };
                    } catch (IOException e) {
                        // Reached when reading the error body throws IOException; runnable then
                        // stays unset and only a generic message is shown.
                        Toast.makeCustomToast(context, "Something went wrong");
                    }
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesModel> call, Throwable t) {
                // fetchData is called once from setUpComponents, so after a network or conversion
                // failure the search runnable stays unset for the rest of this activity instance.
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after creation.
        utils.getCurrentLocaleForApi(context);
    }

    private void init() {
        context = this;
        // ButterKnife.bind needs the content view that onCreate set first; every @BindView field
        // is null before this call.
        ButterKnife.bind(this);
        // The coordinates and openTripKey are read only when both latitude and longitude extras
        // exist. Otherwise the fields stay null and isOpenTrip stays false, which hides the "enter
        // destination later" row.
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewSavePlace.setLayoutManager(linearLayoutManager);
        // The adapters receive the activity's own list objects, which fetchData and the search
        // callbacks later refill.
        savedPlacesAdapter = new SavedPlacesAdapter(this, saveLocations, false, progressBar);
        recyclerViewSavePlace.setAdapter(savedPlacesAdapter);


        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(context);
        // This sets the orientation on the first manager again; recentLayoutManager keeps its
        // default orientation, which is also vertical.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerRecentPlace.setLayoutManager(recentLayoutManager);
        recentPlaceAdapter = new RecentPlaceAdapter(this, recentLocationModels);
        recyclerRecentPlace.setAdapter(recentPlaceAdapter);

        // The clients are created here, before setUpComponents runs, because it calls
        // getCurrentLocation and fetchData right away.
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterfaceForMapbox = ApiClientForMapBox.getClient().create(ApiInterfaceForMapbox.class);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        checkLocationPermission = new CheckLocationPermission(context);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(context);
        searchLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(searchLayoutManager);
        adapter = new SearchLocationAdapter(context, list);
        recyclerView.setAdapter(adapter);

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is examined. An empty array, which Android delivers when the
        // request is interrupted, does nothing.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                } else {
                    // On denial, the snackbar's Settings action opens the system app-details
                    // screen for the package named in the URI, where the user can grant location
                    // access by hand; FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                    SnackBar.makeSnackBarwithListener(context, getString(R.string.permission_denied_explanation),
                            "Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Build intent that displays the App settings screen.
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
