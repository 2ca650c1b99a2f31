package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.RideHistoryModels.CustomerDetails;

/**
 * Ride history page: the customer and ride type asked for, and the customer with one page of
 * rides in the reply.
 */
public class RideHistoryDTO {

    CustomerDetails customerDetails;
    int rideType;

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }
}
