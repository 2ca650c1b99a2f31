package com.renvarel.hustle.Retrofit.ApiModels;

/**
 * Registration of a verified number: the new customer and the code the number was verified with;
 * the reply holds the created customer and its session token.
 */
public class RegisterCustomerDTO extends CustomerDTO {

    int code;
    String token;

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }
}
