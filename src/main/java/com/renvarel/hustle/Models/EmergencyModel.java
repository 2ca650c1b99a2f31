/*
 * Holds one emergency contact: an id, a contact name and a contact number, all Strings stored as
 * given with no format check and null until set.
 */
package com.renvarel.hustle.Models;

public class EmergencyModel {
    String Id;
    String ContactName;
    String ContactNumber;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }
}
