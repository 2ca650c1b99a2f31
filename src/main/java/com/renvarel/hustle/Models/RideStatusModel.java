/*
 * Holds a ride status as an int Number plus Id and Title strings. Number is primitive, so an unset
 * status reads as 0 rather than null.
 */
package com.renvarel.hustle.Models;

public class RideStatusModel {
    int Number;
    String Id, Title;

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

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
}
