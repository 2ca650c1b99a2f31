package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.ElementModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.VehicleType;

import java.util.List;

/**
 * Fare estimate: the request carries source, destination (null for an open trip) and customer;
 * the reply adds the distance and duration between them and the ride types with the fare range
 * of each category, and the customer's wallet and applied promo code.
 */
public class EstimateRateDTO {

    LocationModel source, destination;
    CustomerModel customer;
    ElementModel element;
    List<VehicleType> lstRideType;

    public void setSource(LocationModel source) {
        this.source = source;
    }

    public void setDestination(LocationModel destination) {
        this.destination = destination;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public ElementModel getElement() {
        return element;
    }

    public List<VehicleType> getLstRideType() {
        return lstRideType;
    }
}
