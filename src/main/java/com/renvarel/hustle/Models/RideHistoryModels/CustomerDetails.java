package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.CustomerModel;

import java.util.List;

/**
 * The customer whose rides the history call asks for, and one page of those rides in the reply.
 */
public class CustomerDetails extends CustomerModel {

    List<LstRideDetail> lstRideDetails;

    public List<LstRideDetail> getLstRideDetails() {
        return lstRideDetails;
    }
}
