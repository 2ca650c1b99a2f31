/*
 * Bundles a ride with a status string, an integer notification type and four ElementModel values
 * in one mutable object. Each getter and setter returns or stores its reference unchanged. Readers
 * must therefore check each object field for null themselves.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.ElementModel;
import com.renvarel.hustle.Models.RideModel;

public class RideDTO {

    RideModel ride;
    String status;
    /**
     * Because this is a primitive int, an unset value reads as 0 rather than null. Callers cannot
     * tell an unset type from one set to 0.
     */
    int notificationType;
    /**
     * The four ElementModel fields are separate references. Nothing ties them together or fills
     * one from another, so each may be null on its own.
     */
    ElementModel DistanceToSource;
    ElementModel DistancetoDestination;
    ElementModel DistADurBwDvrADest;
    ElementModel DistADurBwCustADvr;

    public ElementModel getDistanceToSource() {
        return DistanceToSource;
    }

    public void setDistanceToSource(ElementModel distanceToSource) {
        DistanceToSource = distanceToSource;
    }

    /**
     * The accessor names follow the field names exactly, including their case, as in
     * getDistancetoDestination with a lowercase t.
     */
    public ElementModel getDistancetoDestination() {
        return DistancetoDestination;
    }

    public void setDistancetoDestination(ElementModel distancetoDestination) {
        DistancetoDestination = distancetoDestination;
    }

    public ElementModel getDistADurBwDvrADest() {
        return DistADurBwDvrADest;
    }

    public void setDistADurBwDvrADest(ElementModel distADurBwDvrADest) {
        DistADurBwDvrADest = distADurBwDvrADest;
    }

    public ElementModel getDistADurBwCustADvr() {
        return DistADurBwCustADvr;
    }

    public void setDistADurBwCustADvr(ElementModel distADurBwCustADvr) {
        DistADurBwCustADvr = distADurBwCustADvr;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public RideModel getRide() {
        return ride;
    }

    public void setRide(RideModel ride) {
        this.ride = ride;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
