/*
 * Carries the same ride fields as ScheduleRidesDTO, except for the active flag. It adds a list of
 * ScheduleRidesDTO objects and a destination flag. One object can therefore describe a single
 * upcoming ride or hold many scheduled rides in its list. All accessors store or return their
 * fields as is.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;

import java.util.List;

public class UpcomingRidesDTO {

    String Id;
    String Price;
    Double Distance;
    CustomerModel customer;
    /**
     * The elements are ScheduleRidesDTO, not this class. The getter returns the stored list
     * itself, so changes made through that result change this object's list.
     */
    List<ScheduleRidesDTO> lstScheduledRides;
    String ScheduleDate;
    String ScheduleTime;
    String DateTime;
    /**
     * This flag starts as true, so an object built without setting it reports a destination. It
     * stays true until setDestinationSet(false) is called.
     */
    boolean isDestinationSet = true;

    /**
     * The getter keeps the is prefix of the field name, while the setter drops it and is named
     * setDestinationSet.
     */
    public boolean isDestinationSet() {
        return isDestinationSet;
    }

    public void setDestinationSet(boolean destinationSet) {
        isDestinationSet = destinationSet;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public List<ScheduleRidesDTO> getLstScheduledRides() {
        return lstScheduledRides;
    }

    public void setLstScheduledRides(List<ScheduleRidesDTO> lstScheduledRides) {
        this.lstScheduledRides = lstScheduledRides;
    }

    public Double getDistance() {
        return Distance;
    }

    public void setDistance(Double distance) {
        Distance = distance;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public String getScheduleDate() {
        return ScheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        ScheduleDate = scheduleDate;
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }


    /**
     * These fields are declared below the other accessors but are used the same way. Source and
     * destination are separate LocationModel references, and either may be null even while
     * isDestinationSet is true.
     */
    LocationModel source;
    LocationModel destination;
    VehicleCategoryModel RideTypeCat;

    public LocationModel getSource() {
        return source;
    }

    public void setSource(LocationModel source) {
        this.source = source;
    }

    public LocationModel getDestination() {
        return destination;
    }

    public void setDestination(LocationModel destination) {
        this.destination = destination;
    }

    public VehicleCategoryModel getRideTypeCat() {
        return RideTypeCat;
    }

    public void setRideTypeCat(VehicleCategoryModel rideTypeCat) {
        RideTypeCat = rideTypeCat;
    }
}
