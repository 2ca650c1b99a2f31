/*
 * Links a customer to a promo code with a count of unused uses, which starts at 0. CustomerModel
 * and PromoCodes both hold lists of this type, so filling both links makes the objects refer to
 * each other in a cycle.
 */
package com.renvarel.hustle.Models;

public class CustomerPromoCodes
{
    String Id;
    CustomerModel customer;
    int UnusedPromoCount;
    PromoCodes promoCodes;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public int getUnusedPromoCount() {
        return UnusedPromoCount;
    }

    public void setUnusedPromoCount(int unusedPromoCount) {
        UnusedPromoCount = unusedPromoCount;
    }

    public PromoCodes getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(PromoCodes promoCodes) {
        this.promoCodes = promoCodes;
    }
}
