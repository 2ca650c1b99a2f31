package com.renvarel.hustle.Retrofit.ApiModels;

/**
 * Push token update: the same shape as CustomerDTO, the customer with its new FireBaseToken.
 */
public class UpdateFirebaseTokenDTO extends CustomerDTO {
}
