package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Constants.ApiConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The delayed client: the app server as in ApiClient, with long timeouts for the booking calls,
 * which the server answers only once it has looked for a driver.
 */
public class ApiClientDelay {

    public static Retrofit getClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        return ApiClient.build(ApiConstants.BASEURL, client);
    }
}
