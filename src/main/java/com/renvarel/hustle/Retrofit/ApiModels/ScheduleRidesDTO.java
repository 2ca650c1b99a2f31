/*
 * Describes one scheduled ride as a mutable object. It holds the customer, the source and
 * destination locations, a vehicle category, date and time strings, a price, a distance and an
 * active flag. UpcomingRidesDTO keeps a list of these, so this type is also the element of that
 * list. Every accessor stores or returns its field as is, with no parsing or checks.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;

public class ScheduleRidesDTO {

    String Id;
    CustomerModel customer;
    /**
     * Date and time are kept as separate Strings with no format enforced here, alongside a
     * combined DateTime String. Nothing keeps the three consistent.
     */
    String ScheduleDate;
    String ScheduleTime;
    LocationModel source;
    LocationModel destination;
    String DateTime;
    String Price;
    /**
     * Distance is a boxed Double while Price is a String. So getDistance can return null, and the
     * price needs parsing before any arithmetic.
     */
    Double Distance;
    VehicleCategoryModel RideTypeCat;
     /**
      * Because this is a boxed Boolean, getActive can return null. Unboxing it in a condition such
      * as if (dto.getActive()) throws a NullPointerException when the flag is unset.
      */
     Boolean Active;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public Double getDistance() {
        return Distance;
    }

    public void setDistance(Double distance) {
        Distance = distance;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }
    public VehicleCategoryModel getRideTypeCat() {
        return RideTypeCat;
    }

    public void setRideTypeCat(VehicleCategoryModel rideTypeCat) {
        RideTypeCat = rideTypeCat;
    }

}
