// Stand-in for Google Places' Places (com.google.android.libraries.places.api): its server can't
// be had, so the client answers from a small place list on the class path (stub_places.json),
// matching the typed text against each place's name or address.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static boolean initialized;
    private static List<StoredPlace> storedPlaces;

    private Places() {
    }

    /** The key and locale are not used: no server is asked. */
    public static synchronized void initialize(Context context, String apiKey, Locale locale) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new StubPlacesClient();
    }

    /** stub_places.json: a note on what it is for, and the places. */
    private static final class PlaceList {
        List<StoredPlace> places;
    }

    private static final class StoredPlace {
        String id;
        String name;
        String address;
        String country;
        double latitude;
        double longitude;
    }

    private static synchronized List<StoredPlace> storedPlaces() {
        if (storedPlaces == null) {
            // The list is read once, on the first search or fetch, and kept for the process. A
            // missing or unreadable file throws IllegalStateException out of that call itself, not
            // as a failed Task, which is how a Places client reports its errors.
            try (InputStream in = Places.class.getResourceAsStream("/stub_places.json")) {
                if (in == null) {
                    throw new IllegalStateException("stub_places.json is not on the class path");
                }
                storedPlaces = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), PlaceList.class).places;
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stub_places.json", e);
            }
        }
        return storedPlaces;
    }

    private static final class StubPlacesClient implements PlacesClient {

        /** Places of the request's country whose name or address holds the text, any case. */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String text = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (StoredPlace place : storedPlaces()) {
                boolean inCountry = request.getCountry() == null || request.getCountry().equalsIgnoreCase(place.country);
                // This is a plain case-insensitive substring test in file order: "ber" finds any
                // place whose name or address holds it. An empty or null query returns every place
                // that passes the country filter, where the Places service ranks its own
                // predictions.
                boolean matches = place.name.toLowerCase(Locale.ROOT).contains(text)
                        || place.address.toLowerCase(Locale.ROOT).contains(text);
                if (inCountry && matches) {
                    predictions.add(new AutocompletePrediction(place.id, place.name, place.address));
                }
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        /** An unknown id fails with an ApiException. */
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (StoredPlace place : storedPlaces()) {
                if (place.id.equals(request.getPlaceId())) {
                    List<Place.Field> fields = request.getPlaceFields();
                    return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                            fields.contains(Place.Field.ID) ? place.id : null,
                            fields.contains(Place.Field.NAME) ? place.name : null,
                            fields.contains(Place.Field.LAT_LNG) ? new LatLng(place.latitude, place.longitude) : null)));
                }
            }
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.getPlaceId())));
        }
    }
}
