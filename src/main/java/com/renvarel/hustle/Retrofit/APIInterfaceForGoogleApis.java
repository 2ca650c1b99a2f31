/*
 * Declares Retrofit calls to the Google Maps Directions API. Both methods hit the same directions
 * JSON path and pass the API key as a query parameter; the second adds a waypoints parameter for
 * routes through intermediate stops.
 */
package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterfaceForGoogleApis {

    @GET("/maps/api/directions/json")
    Call<GoogleDistanceApiModel> getDistanceBetweenTwoPoints(
            @Query("units") String units,
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("key") String key
    );

    @GET("/maps/api/directions/json")
    Call<GoogleDistanceApiModel> getDistanceBetweenMultiplePoints(
            @Query("units") String units,
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("waypoints") String waypoints,
            @Query("key") String key
    );


}
