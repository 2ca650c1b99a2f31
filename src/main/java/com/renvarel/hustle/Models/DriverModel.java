/*
 * Describes a driver for JSON mapping with Gson, plus extra fields that carry no annotations.
 * Fields with @SerializedName map to the given JSON keys, so renaming such a Java field does not
 * change its key, but changing the string does. The unannotated fields fall back to Gson's default
 * naming by field name.
 */
package com.renvarel.hustle.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverModel {


    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("FireBaseToken")
    @Expose
    private String fireBaseToken;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * ratings, driverVehicle and driverLocation use lower-camel JSON keys, while the other
     * annotated fields use capitalized keys.
     */
    @SerializedName("ratings")
    @Expose
    private Ratings ratings;

    @SerializedName("Image")
    @Expose
    private String Image;


    @SerializedName("driverVehicle")
    @Expose
    private DriverVehicle driverVehicle;

    @SerializedName("driverLocation")
    @Expose
    private LocationModel driverLocation;
    Boolean isFavourite;
    /**
     * Primitive int, so it reads 0 when unset rather than null.
     */
    int CompletedRides;

    /**
     * Public as well as reachable through its getter and setter, so code can change it either way.
     */
    public VehicleCategoryModel rideTypeCategory;

    DriverStats stats;

    public DriverStats getStats() {
        return stats;
    }

    public void setStats(DriverStats stats) {
        this.stats = stats;
    }

    public VehicleCategoryModel getRideTypeCategory()
    {
        return rideTypeCategory;
    }

    public void setRideTypeCategory(VehicleCategoryModel rideTypeCategory) {
        this.rideTypeCategory = rideTypeCategory;
    }

    /**
     * Named getFavourite rather than getIsFavourite; returns the Boolean wrapper, which is null
     * when never set.
     */
    public Boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    public int getCompletedRides() {
        return CompletedRides;
    }

    public void setCompletedRides(int completedRides) {
        CompletedRides = completedRides;
    }

    public String getFireBaseToken() {
        return fireBaseToken;
    }

    public void setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    public LocationModel getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(LocationModel driverLocation)
    {
        this.driverLocation = driverLocation;
    }

    public String getFirstName()
    {

        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public void setRatings(Ratings ratings) {
        this.ratings = ratings;
    }

    public DriverVehicle getDriverVehicle() {
        return driverVehicle;
    }

    public void setDriverVehicle(DriverVehicle driverVehicle) {
        this.driverVehicle = driverVehicle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
