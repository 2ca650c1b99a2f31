package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.RideStatusModel;

/**
 * The status of a ride in the history: the same record as RideStatusModel.
 */
public class RideStatus extends RideStatusModel {
}
