/*
 * Carries one referral discount: an Id, a DateTime kept as an unparsed string, a Currency, an
 * Amount and an Active flag. Amount and Active are boxed, so unset values read back as null, and
 * unboxing them into double or boolean throws NullPointerException.
 */
package com.renvarel.hustle.Models;

public class ReferralDiscount {
    String Id,DateTime;
    Currency currency;
    Double Amount;
    Boolean Active;

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }
}
