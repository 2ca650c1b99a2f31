/*
 * Groups VehicleCategoryModel entries under a vehicle type with an Id, a Title and an int Number.
 * The constructor sets Id, Title and the list but not Number, which stays 0 until setNumber is
 * called.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class VehicleType {
    String Id,Title;
    int Number;
    List<VehicleCategoryModel> lstCategory;

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    /**
     * This is the only constructor, so code that creates an instance with new must supply all
     * three values.
     */
    public VehicleType(String id, String title, List<VehicleCategoryModel> lstCategory) {
        Id = id;
        Title = title;
        this.lstCategory = lstCategory;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<VehicleCategoryModel> getLstCategory() {
        return lstCategory;
    }

    public void setLstCategory(List<VehicleCategoryModel> lstCategory) {
        this.lstCategory = lstCategory;
    }
}
