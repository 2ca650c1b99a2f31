package com.renvarel.hustle.Enum;

/**
 * Vehicle type number of a driver's vehicle: a car or a bike.
 */
public enum VehicleType {
    OneWheeler(1),
    TwoWheeler(2);

    private final int id;

    VehicleType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
