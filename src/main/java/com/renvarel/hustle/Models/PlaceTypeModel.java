/*
 * Describes a place type with an id, a title and a Number int that starts at 0; nothing here
 * interprets the number.
 */
package com.renvarel.hustle.Models;

public class PlaceTypeModel {
    String Id;
    String Title;
    int Number;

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

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }
}
