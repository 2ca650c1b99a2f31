package com.renvarel.hustle.Enum;

/**
 * The user type sent in the UserType header of every authenticated call.
 */
public enum UserType {
    Customer(1);

    private final int id;

    UserType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
