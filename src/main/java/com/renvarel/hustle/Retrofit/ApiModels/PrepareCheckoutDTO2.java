/*
 * Carries one String id, which stays null until it is set.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

public class PrepareCheckoutDTO2 {

    String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
