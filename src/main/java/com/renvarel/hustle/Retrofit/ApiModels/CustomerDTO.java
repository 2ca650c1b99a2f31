/*
 * Wraps a single CustomerModel in a field named customer. The setter stores the given reference as
 * is.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;

public class CustomerDTO {

    CustomerModel customer;

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }
}
