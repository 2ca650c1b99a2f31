/*
 * Keeps the signed-in customer's profile and token as plain strings, and the current ride's cached
 * objects as Gson JSON, in one private preferences file named by Constants.SESSION. The login
 * constructor writes all eight profile keys in one edit, and Logout removes those same eight,
 * leaving ride type, locale, driver image and the ride caches in place. Every object cache goes
 * through read and write, so its key holds either a JSON string or nothing. Writes use apply, so
 * reads see new values at once while the disk write happens later.
 */
package com.renvarel.hustle.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.renvarel.hustle.Constants.Constants;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;

/**
 * The customer's session and the cached state of the current ride, kept in the app's
 * SharedPreferences. Cached objects are stored as JSON; a getter gives null when nothing is stored
 * and a setter given null removes the entry.
 */
public class SessionManager {

    /**
     * Preference keys; renaming one leaves values already stored under the old name unread on
     * installed devices.
     */
    private static final String KEY_ID = "customerId";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_FIREBASE_TOKEN = "firebaseToken";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PROFILE_IMAGE = "profileImage";
    private static final String KEY_RIDE_TYPE = "rideType";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_DRIVER_IMAGE = "driverImage";
    /**
     * Keys of the JSON object caches, read and written only through read and write.
     */
    private static final String KEY_RIDE = "currentRide";
    private static final String KEY_RIDE_DETAILS = "currentRideDetails";
    private static final String KEY_RIDE_DETAILS_DELETE = "currentRideDetailsDelete";
    private static final String KEY_LINE = "currentLine";
    private static final String KEY_ESTIMATION = "currentEstimation";

    private final SharedPreferences preferences;
    /**
     * One Gson for all caches; it maps fields by name, so renaming a field of a cached class makes
     * JSON stored earlier lose that value.
     */
    private final Gson gson = new Gson();

    /**
     * Every instance opens the same named file, so instances built from any Context of the app see
     * the same session.
     */
    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(Constants.SESSION, Context.MODE_PRIVATE);
    }

    /**
     * Creates the login session of a customer.
     */
    public SessionManager(Context context, String customerId, String firstName, String lastName, String email,
                          String phone, String firebaseToken, String authToken, String profileImage) {
        // Chains to the other constructor first because preferences must be set before the edit
        // below.
        this(context);
        // A single editor and apply commits the eight values together; a null argument acts as
        // removal of that key, as putString defines for null.
        preferences.edit()
                .putString(KEY_ID, customerId)
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PHONE, phone)
                .putString(KEY_FIREBASE_TOKEN, firebaseToken)
                .putString(KEY_TOKEN, authToken)
                .putString(KEY_PROFILE_IMAGE, profileImage)
                .apply();
    }

    /**
     * The profile getters give null before a session is created and after Logout.
     */
    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    public String getFirstName() {
        return preferences.getString(KEY_FIRST_NAME, null);
    }

    public String getLastName() {
        return preferences.getString(KEY_LAST_NAME, null);
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }

    public String getFirebaseToken() {
        return preferences.getString(KEY_FIREBASE_TOKEN, null);
    }

    public String getPhone() {
        return preferences.getString(KEY_PHONE, null);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public String getProfileImage() {
        return preferences.getString(KEY_PROFILE_IMAGE, null);
    }

    /**
     * Ends the login session; the ride caches are cleared by utils.clearAllSession.
     */
    public void Logout() {
        // Removes only the login keys; the stored ride type, locale and driver image stay.
        preferences.edit()
                .remove(KEY_ID)
                .remove(KEY_FIRST_NAME)
                .remove(KEY_LAST_NAME)
                .remove(KEY_EMAIL)
                .remove(KEY_PHONE)
                .remove(KEY_FIREBASE_TOKEN)
                .remove(KEY_TOKEN)
                .remove(KEY_PROFILE_IMAGE)
                .apply();
    }

    public void setRideType(Context context, int rideType) {
        preferences.edit().putInt(KEY_RIDE_TYPE, rideType).apply();
    }

    /**
     * Gives 0 until a ride type has been stored.
     */
    public int getRideType() {
        return preferences.getInt(KEY_RIDE_TYPE, 0);
    }

    /**
     * True once any locale was saved, whatever its value.
     */
    public boolean checkIfDefaultLocaleExist() {
        return preferences.contains(KEY_LOCALE);
    }

    public String getLocale() {
        return preferences.getString(KEY_LOCALE, null);
    }

    public void saveCustomerLocale(Context context, String locale) {
        preferences.edit().putString(KEY_LOCALE, locale).apply();
    }

    public String getDriverImage() {
        return preferences.getString(KEY_DRIVER_IMAGE, null);
    }

    public void updateDriverImageInSession(Context context, String driverImage) {
        preferences.edit().putString(KEY_DRIVER_IMAGE, driverImage).apply();
    }

    public RideDTO getCurrentRideModel(Context context) {
        return read(KEY_RIDE, RideDTO.class);
    }

    public void setCurrentRideModel(Context context, RideDTO rideDTO) {
        write(KEY_RIDE, rideDTO);
    }

    public CacheRequestRideModel getCurrentRideDetailsInCache(Context context) {
        return read(KEY_RIDE_DETAILS, CacheRequestRideModel.class);
    }

    public void setCurrentRideDetailsInCache(Context context, CacheRequestRideModel model) {
        write(KEY_RIDE_DETAILS, model);
    }

    public CacheRequestRideModel getCurrentRideDetailsInCacheDelete(Context context) {
        return read(KEY_RIDE_DETAILS_DELETE, CacheRequestRideModel.class);
    }

    public void setCurrentRideDetailsInCacheDelete(Context context, CacheRequestRideModel model) {
        write(KEY_RIDE_DETAILS_DELETE, model);
    }

    public PolylineOptions getCurrentLineInCache(Context context) {
        return read(KEY_LINE, PolylineOptions.class);
    }

    public void setCurrentLineInCache(Context context, PolylineOptions options) {
        write(KEY_LINE, options);
    }

    public EstimateRateDTO getCurrentEstinationInCache(Context context) {
        return read(KEY_ESTIMATION, EstimateRateDTO.class);
    }

    public void setCurrentEstinationInCache(Context context, EstimateRateDTO estimateRateDTO) {
        write(KEY_ESTIMATION, estimateRateDTO);
    }

    /**
     * An absent key gives null without parsing; a stored one is parsed into a new object on each
     * call, so changes to a returned object persist only when passed back to its setter.
     */
    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * Null removes the key instead of writing JSON, so the matching getter then gives null.
     */
    private void write(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
