package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.CurrencyModel;

/**
 * The currency of a ride fare in the history: the same record as CurrencyModel.
 */
public class Currency extends CurrencyModel {
}
