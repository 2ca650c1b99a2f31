/*
 * Declares a Retrofit service for the Mapbox geocoding places endpoint. Each call returns a Call
 * that the caller must execute or enqueue to get a parsed MapBoxPlacesSearchModel.
 */
package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Models.MapBox.MapBoxPlacesSearchModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceForMapbox {
    /**
     * The search text fills the path segment before .json, and every other argument becomes a
     * query parameter. Retrofit leaves out a query parameter whose value is null, so callers can
     * pass null to skip an optional filter.
     */
    @GET("/geocoding/v5/mapbox.places/{searchQuery}.json")
    Call<MapBoxPlacesSearchModel> searchPlaces(@Path("searchQuery") String query,
                                                         @Query("access_token") String token,
                                                         @Query("autocomplete") String Autocomplete,
                                                         @Query("fuzzyMatch") String fuzzyMatch,
                                                         @Query("limit") String limit,
                                                         @Query("country") String country,
                                                         @Query("proximity") String proximity,
                                                         @Query("routing") String routing);
}
