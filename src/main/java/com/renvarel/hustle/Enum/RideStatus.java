package com.renvarel.hustle.Enum;

/**
 * Status numbers of a normal ride, as RideStatusModel.getNumber() gives them.
 */
public enum RideStatus {
    Requested(1),
    Accepted(2),
    Arrived(3),
    Started(4),
    Finished(5),
    Paid(6),
    CancelledbyDriver(7);

    private final int id;

    RideStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
