/*
 * Groups a customer, a location and a list of drivers into one object. The list getter returns the
 * same list object, not a copy, and all three values stay null until set.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class DriverLocationModel
{
    CustomerModel customer;
    LocationModel latLng;
    List<DriverModel> lstDrivers;

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public LocationModel getLatLng() {
        return latLng;
    }

    public void setLatLng(LocationModel latLng) {
        this.latLng = latLng;
    }

    public List<DriverModel> getLstDrivers() {
        return lstDrivers;
    }

    public void setLstDrivers(List<DriverModel> lstDrivers) {
        this.lstDrivers = lstDrivers;
    }
}
