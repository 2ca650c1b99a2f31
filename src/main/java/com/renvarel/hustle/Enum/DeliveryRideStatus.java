package com.renvarel.hustle.Enum;

/**
 * Status numbers of a delivery order, as RideStatusModel.getNumber() gives them.
 */
public enum DeliveryRideStatus {
    Order(1),
    OrderAccepted(2),
    OrderStarted(3),
    OrderArrivedToPickup(4),
    OrderReady(5),
    OrderArrivedToDropOff(6),
    OrderPaid(7);

    private final int id;

    DeliveryRideStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
