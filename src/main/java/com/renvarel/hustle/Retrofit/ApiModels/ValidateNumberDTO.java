package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;

/**
 * Reply of the number validation and verification calls: the one-time code sent for the number,
 * the session token, and the customer when the number belongs to one (null for a new number).
 */
public class ValidateNumberDTO {

    int OTP;
    String token;
    CustomerModel customerData;

    public int getOTP() {
        return OTP;
    }

    public String getToken() {
        return token;
    }

    public CustomerModel getCustomerData() {
        return customerData;
    }
}
