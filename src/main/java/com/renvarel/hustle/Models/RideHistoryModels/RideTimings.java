/*
 * Gson binding for a ride's start and end times, kept as unparsed strings, plus an untyped
 * "Active" value; absent keys leave fields null.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RideTimings {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("RideStartTime")
    @Expose
    private String rideStartTime;
    @SerializedName("RideEndTime")
    @Expose
    private String rideEndTime;
    /**
     * Because this field is Object-typed, "Active" may arrive as a boolean, number, string or
     * structure; with Gson's default handling, true becomes a Boolean and 1 becomes the Double
     * 1.0.
     */
    @SerializedName("Active")
    @Expose
    private Object active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRideStartTime() {
        return rideStartTime;
    }

    public void setRideStartTime(String rideStartTime) {
        this.rideStartTime = rideStartTime;
    }

    public String getRideEndTime() {
        return rideEndTime;
    }

    public void setRideEndTime(String rideEndTime) {
        this.rideEndTime = rideEndTime;
    }

    public Object getActive() {
        return active;
    }

    public void setActive(Object active) {
        this.active = active;
    }

}
