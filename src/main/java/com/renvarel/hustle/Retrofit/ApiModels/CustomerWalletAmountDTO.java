/*
 * Wraps one CustomerModel as customer, in the same shape as CustomerDTO. The setter keeps the
 * passed reference, and null is accepted.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;

public class CustomerWalletAmountDTO {

    CustomerModel customer;

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }
}
