/*
 * Holds the data of one ride request: the display names of the start and end points, their
 * LocationModel objects, and an optional GoogleDistanceApiModel result. Callers build it with
 * either constructor, then read or replace each value through its getter and setter. No method
 * checks or derives anything, so every value comes back exactly as it was stored.
 */
package com.renvarel.hustle.Models;

import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;

public class CacheRequestRideModel
{
    /**
     * Stays null when the four-argument constructor is used, until setGoogleDistanceApiModel is
     * called, so readers of getGoogleDistanceApiModel must allow for null.
     */
    GoogleDistanceApiModel googleDistanceApiModel;
    String fromLocationName;
    String toLocationName;
    LocationModel sourceLocation;
    LocationModel destinationLocation;

    public CacheRequestRideModel(GoogleDistanceApiModel googleDistanceApiModel, String fromLocationName, String toLocationName,LocationModel sourceLocation, LocationModel destinationLocation) {
        this.googleDistanceApiModel = googleDistanceApiModel;
        this.fromLocationName = fromLocationName;
        this.toLocationName = toLocationName;
        this.sourceLocation=sourceLocation;
        this.destinationLocation=destinationLocation;
    }

    /**
     * Same as the five-argument form but without a distance result, which can be attached later
     * with its setter.
     */
    public CacheRequestRideModel(String fromLocationName, String toLocationName, LocationModel sourceLocation, LocationModel destinationLocation) {
        this.fromLocationName = fromLocationName;
        this.toLocationName = toLocationName;
        this.sourceLocation = sourceLocation;
        this.destinationLocation = destinationLocation;
    }

    public GoogleDistanceApiModel getGoogleDistanceApiModel() {

        return googleDistanceApiModel;
    }

    public void setGoogleDistanceApiModel(GoogleDistanceApiModel googleDistanceApiModel) {
        this.googleDistanceApiModel = googleDistanceApiModel;
    }

    public String getFromLocationName() {
        return fromLocationName;
    }

    public void setFromLocationName(String fromLocationName) {
        this.fromLocationName = fromLocationName;
    }

    public String getToLocationName() {
        return toLocationName;
    }

    public void setToLocationName(String toLocationName) {
        this.toLocationName = toLocationName;
    }

    public LocationModel getSourceLocation() {
        return sourceLocation;
    }

    public void setSourceLocation(LocationModel sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public LocationModel getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(LocationModel destinationLocation) {
        this.destinationLocation = destinationLocation;
    }
}
