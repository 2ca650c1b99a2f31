/*
 * Holds a wallet Amount and its Currency. The field shares its name with the Currency type, and
 * the accessors name the class fully as com.renvarel.hustle.Models.Currency.
 */
package com.renvarel.hustle.Models;

public class WalletModel {
    Double Amount;
    Currency Currency;

    public com.renvarel.hustle.Models.Currency getCurrency() {
        return Currency;
    }

    public void setCurrency(com.renvarel.hustle.Models.Currency currency) {
        Currency = currency;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }
}
