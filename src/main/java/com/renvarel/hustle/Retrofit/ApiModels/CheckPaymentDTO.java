/*
 * Pairs a resource path with a customer id in one mutable object. The constructor takes both
 * values up front, and either setter can replace its value later.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

public class CheckPaymentDTO {

    String resourcePath;
    String customerId;


    public CheckPaymentDTO(String resourcePath, String customerId) {
        this.resourcePath = resourcePath;
        this.customerId = customerId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


}
