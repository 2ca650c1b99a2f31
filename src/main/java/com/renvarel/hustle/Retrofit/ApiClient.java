package com.renvarel.hustle.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.renvarel.hustle.Constants.ApiConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app server at ApiConstants.BASEURL. Each call builds it from the current host,
 * so a change of ApiConstants.BASEURL applies to the next screen. String replies go through the
 * scalars converter, the rest through Gson; callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return build(ApiConstants.BASEURL, new OkHttpClient());
    }

    static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
