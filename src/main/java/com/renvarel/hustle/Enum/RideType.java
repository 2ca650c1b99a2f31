package com.renvarel.hustle.Enum;

/**
 * Ride type of the session and of a ride: 1 normal ride, 2 delivery ride.
 */
public enum RideType {
    NormalRide(1),
    DeliveryRide(2);

    private final int id;

    RideType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
