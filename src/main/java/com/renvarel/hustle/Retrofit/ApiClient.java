package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Constants.ApiConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app server at ApiConstants.BASEURL. Each call builds it from the current host,
 * so a change of ApiConstants.BASEURL applies to the next screen. String replies go through the
 * scalars converter, the rest through Gson.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return build(ApiConstants.BASEURL, new OkHttpClient());
    }

    static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
