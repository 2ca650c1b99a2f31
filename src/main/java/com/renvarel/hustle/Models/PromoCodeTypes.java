/*
 * Holds a promo code type as an id and a title, both Strings that are null until set.
 */
package com.renvarel.hustle.Models;

public class PromoCodeTypes
{
    String Id;
    String Title;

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
