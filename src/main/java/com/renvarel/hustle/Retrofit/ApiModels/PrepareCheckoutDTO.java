package com.renvarel.hustle.Retrofit.ApiModels;

/**
 * Request for a card checkout: amount, currency and payment type. The reply is
 * PrepareCheckoutDTO2, the checkout id.
 */
public class PrepareCheckoutDTO {

    String amount;
    String currency;
    String paymentType;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
