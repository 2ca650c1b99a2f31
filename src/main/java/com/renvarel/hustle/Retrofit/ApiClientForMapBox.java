package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Constants.ApiConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit for the place search calls at ApiConstants.MAPBOXBASEURL.
 */
public class ApiClientForMapBox {

    public static Retrofit getClient() {
        return ApiClient.build(ApiConstants.MAPBOXBASEURL, new OkHttpClient());
    }
}
