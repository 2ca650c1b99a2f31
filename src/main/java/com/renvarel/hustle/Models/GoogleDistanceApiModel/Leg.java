package com.renvarel.hustle.Models.GoogleDistanceApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One leg of a route, from one stop to the next, made of steps.
 */
public class Leg {

    @SerializedName("steps")
    @Expose
    private List<Step> steps;

    public List<Step> getSteps() {
        return steps;
    }
}
