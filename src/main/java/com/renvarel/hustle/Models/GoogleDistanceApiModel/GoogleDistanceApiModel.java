package com.renvarel.hustle.Models.GoogleDistanceApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a Directions reply: its routes, each made of legs and steps with encoded
 * polylines.
 */
public class GoogleDistanceApiModel {

    @SerializedName("routes")
    @Expose
    private List<Route> routes;
    @SerializedName("status")
    @Expose
    private String status;

    public List<Route> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }
}
