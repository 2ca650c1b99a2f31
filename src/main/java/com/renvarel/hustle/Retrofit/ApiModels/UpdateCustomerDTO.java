package com.renvarel.hustle.Retrofit.ApiModels;

/**
 * Profile update: the same shape as CustomerDTO, the customer with its changed fields.
 */
public class UpdateCustomerDTO extends CustomerDTO {
}
