package com.renvarel.hustle.Enum;

/**
 * Payment type of a ride; an unset payment type reads as 0.
 */
public enum PaymentModes {
    Cash(1),
    CreditCard(2);

    private final int id;

    PaymentModes(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
