package com.renvarel.hustle.Models;

import com.renvarel.hustle.Utilities.utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

/**
 * Rating data. Id and NumStars are kept as Object, so callers must check the runtime type before
 * using them.
 */
public class Ratings {

    @SerializedName("Id")
    @Expose
    private Object id;
    @SerializedName("NumStars")
    @Expose
    private Object numStars;
    private  Double AverageRating;

    /**
     * Passes the value through utils.arabicToDecimal as a string and parses it back; a null
     * AverageRating gives null. The DecimalFormat is created but never applied.
     */
    public Double getAverageRating() {
        DecimalFormat df = new DecimalFormat("#.##");
        return AverageRating == null ? null : Double.valueOf(utils.arabicToDecimal(String.valueOf(AverageRating)));
    }

    public void setAverageRating(Double averageRating) {
        AverageRating = averageRating;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getNumStars() {
        return numStars;
    }

    public void setNumStars(Object numStars) {
        this.numStars = numStars;
    }

}
