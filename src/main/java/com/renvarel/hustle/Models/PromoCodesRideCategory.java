/*
 * Plain data holder linking a PromoCodes object to a RideTypeCategory under its own Id string.
 * Each field is package-private, defaults to null and is read and replaced through its getter and
 * setter.
 */
package com.renvarel.hustle.Models;

import com.renvarel.hustle.Models.RideHistoryModels.RideTypeCategory;

public class PromoCodesRideCategory {
    String Id;
    PromoCodes promoCodes;
    RideTypeCategory typeCategory;

    public String getId() {
        return Id;
    }

    /**
     * The parameter id differs in case from the field Id, so the assignment needs no this
     * qualifier.
     */
    public void setId(String id) {
        Id = id;
    }

    public PromoCodes getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(PromoCodes promoCodes) {
        this.promoCodes = promoCodes;
    }

    public RideTypeCategory getTypeCategory() {
        return typeCategory;
    }

    public void setTypeCategory(RideTypeCategory typeCategory) {
        this.typeCategory = typeCategory;
    }
}
