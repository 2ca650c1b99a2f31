/*
 * Holds one saved card's details together with the customer they belong to. It can also carry a
 * list of instances of its own type, so one object can stand for a single card or wrap several
 * cards.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.CustomerModel;

import java.util.List;

public class CustomerCardDTO {
    String Id;
    String CardName;
    String CustomerEmail;
    String CustomerPassword;
    /**
     * Held as a plain String that this class neither creates nor checks.
     */
    String Tokenization;
    /**
     * The element type is this same class, so a list of cards reuses these fields. Each element
     * may hold its own list, and nothing here fills or bounds it.
     */
    List<CustomerCardDTO> lstCustomerCards;
    CustomerModel Customer;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public String getCustomerPassword() {
        return CustomerPassword;
    }

    public void setCustomerPassword(String customerPassword) {
        CustomerPassword = customerPassword;
    }

    public String getTokenization() {
        return Tokenization;
    }

    public void setTokenization(String tokenization) {
        Tokenization = tokenization;
    }

    public CustomerModel getCustomer() {
        return Customer;
    }

    public void setCustomer(CustomerModel customer) {
        Customer = customer;
    }

    public List<CustomerCardDTO> getLstCustomerCards() {
        return lstCustomerCards;
    }

    public void setLstCustomerCards(List<CustomerCardDTO> lstCustomerCards) {
        this.lstCustomerCards = lstCustomerCards;
    }
}
