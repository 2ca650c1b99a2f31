package com.renvarel.hustle.Enum;

/**
 * Type number of a saved place.
 */
public enum SavePlaceType {
    Home(1),
    Work(2),
    Other(3);

    private final int id;

    SavePlaceType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
