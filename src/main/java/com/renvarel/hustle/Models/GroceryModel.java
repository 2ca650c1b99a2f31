/*
 * Holds one grocery item with an id, a title and a quantity; the quantity is a String, so no
 * numeric check or arithmetic is done here.
 */
package com.renvarel.hustle.Models;

public class GroceryModel {
    String Id;
    String Title;
    String Quantity;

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

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
}
