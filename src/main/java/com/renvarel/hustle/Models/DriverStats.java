/*
 * Holds a driver's total trip count as an Integer, null until set.
 */
package com.renvarel.hustle.Models;

public class DriverStats {
    Integer TotalTrips;

    public Integer getTotalTrips() {
        return TotalTrips;
    }

    public void setTotalTrips(Integer totalTrips) {
        TotalTrips = totalTrips;
    }
}
