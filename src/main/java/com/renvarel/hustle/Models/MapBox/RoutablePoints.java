/*
 * Gson binding for a "points" value kept as a plain Object, so it accepts any JSON shape and
 * callers must check its type.
 */
package com.renvarel.hustle.Models.MapBox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoutablePoints {

    @SerializedName("points")
    @Expose
    private Object points;

    public Object getPoints() {
        return points;
    }

    public void setPoints(Object points) {
        this.points = points;
    }

}
