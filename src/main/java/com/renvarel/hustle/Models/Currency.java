/*
 * Plain holder for a currency's name and code, read and written only through its getters and
 * setters; both start as null.
 */
package com.renvarel.hustle.Models;

public class Currency
{

    String CurrencyName;
    String CurrencyCode;

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }
}
