/*
 * Groups a customer, a referral discount and a status string into one mutable object. The three
 * fields are independent, and each stays null until its setter runs.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.ReferralDiscount;

public class ReferralDiscountDTO {


    CustomerModel customer;
    ReferralDiscount referralDiscount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This field is declared after its accessors, and that order has no effect on them.
     */
    String status;


    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public ReferralDiscount getReferralDiscount() {
        return referralDiscount;
    }

    public void setReferralDiscount(ReferralDiscount referralDiscount) {
        this.referralDiscount = referralDiscount;
    }
}
