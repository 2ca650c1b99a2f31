/*
 * Gson binding for one ride-history entry: top-level keys fill plain strings, and the nested JSON
 * objects under "driver", "rideTypeCategory", "source", "destination", "rideStatus", "rideFare",
 * "rideTimings" and "customerFeedback" are bound recursively into their own model classes.
 * "lstwaypoints" is bound as a list. Any absent key, top-level or nested, leaves its field null,
 * so every getter here can return null.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.DriverModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class LstRideDetail {

    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * Date and Time arrive as separate unparsed strings, and nothing here combines or parses them.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    /**
     * The driver is bound to DriverModel from the parent Models package, not to the Driver class
     * in this package, so fields added to Driver do not appear here.
     */
    @SerializedName("driver")
    @Expose
    private DriverModel driver;
    @SerializedName("rideTypeCategory")
    @Expose
    private RideTypeCategory rideTypeCategory;
    @SerializedName("source")
    @Expose
    private Source source;
    @SerializedName("destination")
    @Expose
    private Destination destination;
    @SerializedName("rideStatus")
    @Expose
    private RideStatus rideStatus;
    @SerializedName("rideFare")
    @Expose
    private RideFare rideFare;
    @SerializedName("rideTimings")
    @Expose
    private RideTimings rideTimings;
    /**
     * This field starts null and stays null when the key is absent. When the key is present, Gson
     * builds a list of Lstwaypoint objects in JSON array order, so check for null before
     * iterating.
     */
    @SerializedName("lstwaypoints")
    @Expose
    private List<Lstwaypoint> lstwaypoints = null;
    @SerializedName("customerFeedback")
    @Expose
    private CustomerFeedback customerFeedback;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DriverModel getDriver() {
        return driver;
    }

    public void setDriver(DriverModel driver) {
        this.driver = driver;
    }

    public RideTypeCategory getRideTypeCategory() {
        return rideTypeCategory;
    }

    public void setRideTypeCategory(RideTypeCategory rideTypeCategory) {
        this.rideTypeCategory = rideTypeCategory;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public RideStatus getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(RideStatus rideStatus) {
        this.rideStatus = rideStatus;
    }

    public RideFare getRideFare() {
        return rideFare;
    }

    public void setRideFare(RideFare rideFare) {
        this.rideFare = rideFare;
    }

    public RideTimings getRideTimings() {
        return rideTimings;
    }

    public void setRideTimings(RideTimings rideTimings) {
        this.rideTimings = rideTimings;
    }

    public List<Lstwaypoint> getLstwaypoints() {
        return lstwaypoints;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are visible through
     * this object.
     */
    public void setLstwaypoints(List<Lstwaypoint> lstwaypoints) {
        this.lstwaypoints = lstwaypoints;
    }

    public CustomerFeedback getCustomerFeedback() {
        return customerFeedback;
    }

    public void setCustomerFeedback(CustomerFeedback customerFeedback) {
        this.customerFeedback = customerFeedback;
    }

}
