/*
 * Gathers the data for one ride: status, driver, customer, source and destination, vehicle
 * category, payment and ride type codes, actual and estimated fares, and optional delivery
 * details. The nested objects are held by reference, so the RideFareModel, EstimatedFareModel and
 * RideDeliveryDetails kept here are the same instances callers passed in. Three boolean flags
 * carry defaults that apply before any setter runs.
 */
package com.renvarel.hustle.Models;

public class RideModel {
    String Id, DateTime, Arrival;
    RideStatusModel rideStatus;
    DriverModel driver;
    CustomerModel customer;
    LocationModel source, destination;
    VehicleCategoryModel rideTypeCategory;
    /**
     * Primitive ints default to 0 when never set, so an unset payment or ride type reads the same
     * as a code of 0.
     */
    int PaymentType, RideType;
    RideFareModel rideFare;
    EstimatedFareModel estimatedFare;
    /**
     * This starts true, so a new ride counts as having a destination until
     * setDestinationSet(false) is called.
     */
    boolean isDestinationSet = true;
    /**
     * The initializer belongs only to isWalletDeduction, because in a multi-variable declaration
     * each initializer applies to its own variable. So isPromoCodeApplied starts false and
     * isWalletDeduction starts true.
     */
    boolean isPromoCodeApplied, isWalletDeduction = true;
    /**
     * This stays null unless set, so readers must check it before use.
     */
    RideDeliveryDetails rideDeliveryDetails;

    public int getRideType() {
        return RideType;
    }

    public void setRideType(int rideType) {
        RideType = rideType;
    }

    public RideDeliveryDetails getRideDeliveryDetails() {
        return rideDeliveryDetails;
    }

    public void setRideDeliveryDetails(RideDeliveryDetails rideDeliveryDetails) {
        this.rideDeliveryDetails = rideDeliveryDetails;
    }

    /**
     * The field and the getter share the name isPromoCodeApplied, which Java allows because fields
     * and methods live in separate namespaces.
     */
    public boolean isPromoCodeApplied() {
        return isPromoCodeApplied;
    }

    public void setPromoCodeApplied(boolean promoCodeApplied) {
        isPromoCodeApplied = promoCodeApplied;
    }

    public boolean isWalletDeduction() {
        return isWalletDeduction;
    }

    public void setWalletDeduction(boolean walletDeduction) {
        isWalletDeduction = walletDeduction;
    }

    public boolean isDestinationSet() {
        return isDestinationSet;
    }

    public void setDestinationSet(boolean destinationSet) {
        isDestinationSet = destinationSet;
    }

    public String getArrival() {
        return Arrival;
    }

    public void setArrival(String arrival) {
        Arrival = arrival;
    }

    public EstimatedFareModel getEstimatedFare() {
        return estimatedFare;
    }

    public void setEstimatedFare(EstimatedFareModel estimatedFare) {
        this.estimatedFare = estimatedFare;
    }

    public RideFareModel getRideFare() {
        return rideFare;
    }

    public void setRideFare(RideFareModel rideFare) {
        this.rideFare = rideFare;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public RideStatusModel getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(RideStatusModel rideStatus) {
        this.rideStatus = rideStatus;
    }

    public DriverModel getDriver() {
        return driver;
    }

    public void setDriver(DriverModel driver) {
        this.driver = driver;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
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

    public VehicleCategoryModel getRideTypeCategory() {
        return rideTypeCategory;
    }

    public void setRideTypeCategory(VehicleCategoryModel rideTypeCategory) {
        this.rideTypeCategory = rideTypeCategory;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }
}
