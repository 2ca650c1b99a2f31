package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.LocationModel;

/**
 * A place of a ride in the history: the same record as LocationModel.
 */
public class Destination extends LocationModel {
}
