package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.VehicleType;

/**
 * The ride type of a category in the history: the same record as Models.VehicleType.
 */
public class RideType extends VehicleType {

    public RideType() {
        super(null, null, null);
    }
}
