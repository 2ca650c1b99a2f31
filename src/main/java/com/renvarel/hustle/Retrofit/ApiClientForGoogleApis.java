/*
 * Builds a Retrofit for the Directions host with a new default OkHttpClient, reusing ApiClient's
 * converters and main-thread callbacks.
 */
package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Constants.ApiConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the Directions calls at ApiConstants.BASEURLFORGOOGLEAPIs.
 */
public class ApiClientForGoogleApis {

    public static Retrofit getClient() {
        return ApiClient.build(ApiConstants.BASEURLFORGOOGLEAPIs, new OkHttpClient());
    }
}
