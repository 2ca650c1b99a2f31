/*
 * Links an id to one PromoCodes object; PromoCodes keeps a list of these in lstPromoCodeCities.
 */
package com.renvarel.hustle.Models;

public class PromoCodeCities
{
    String Id;
    PromoCodes promoCode;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public PromoCodes getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(PromoCodes promoCode) {
        this.promoCode = promoCode;
    }
}
