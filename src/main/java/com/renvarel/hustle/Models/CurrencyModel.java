/*
 * Plain holder for a currency record with an id, a title and a code, each a String that stays null
 * until its setter is called.
 */
package com.renvarel.hustle.Models;

public class CurrencyModel {
    String Id;
    String Title;
    String Code;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
