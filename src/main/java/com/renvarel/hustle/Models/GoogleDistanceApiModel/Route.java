package com.renvarel.hustle.Models.GoogleDistanceApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One route of a Directions reply: a leg between each pair of its stops.
 */
public class Route {

    @SerializedName("legs")
    @Expose
    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }
}
