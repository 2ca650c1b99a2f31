/*
 * Links a customer, a driver and a vehicle category, and can also carry a list of drivers. Its
 * only constructor takes the three single values, so there is no no-argument constructor.
 * lstDrivers stays null until setLstDrivers is called.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class SavedDriverModel {
    CustomerModel customer;
    DriverModel driver;
    List<DriverModel> lstDrivers;
    VehicleCategoryModel rideTypeCategory;

    public List<DriverModel> getLstDrivers() {
        return lstDrivers;
    }

    public void setLstDrivers(List<DriverModel> lstDrivers) {
        this.lstDrivers = lstDrivers;
    }

    /**
     * Any argument may be null and is stored as given, since nothing is validated.
     */
    public SavedDriverModel(CustomerModel customer, DriverModel driver, VehicleCategoryModel rideTypeCategory) {
        this.customer = customer;
        this.driver = driver;
        this.rideTypeCategory = rideTypeCategory;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setDriver(DriverModel driver) {
        this.driver = driver;
    }

    public DriverModel getDriver() {
        return driver;
    }

    public void setRideTypeCategory(VehicleCategoryModel rideTypeCategory) {
        this.rideTypeCategory = rideTypeCategory;
    }

    public VehicleCategoryModel getRideTypeCategory() {
        return rideTypeCategory;
    }
}
