/*
 * Maps a vehicle company record through Gson. Each field carries @SerializedName, which gives its
 * capitalized JSON key, and @Expose, which keeps it included when Gson is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.renvarel.hustle.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleCompany {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    /**
     * This is declared as Object, so Gson fills it with whatever JSON shape arrives, such as a
     * string, a map or null, and readers must check the type and cast.
     */
    @SerializedName("VehicleLogo")
    @Expose
    private Object vehicleLogo;
    /**
     * This is a boxed Boolean, so a missing ActiveCompany key leaves it null, not false.
     */
    @SerializedName("ActiveCompany")
    @Expose
    private Boolean activeCompany;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Object getVehicleLogo() {
        return vehicleLogo;
    }

    public void setVehicleLogo(Object vehicleLogo) {
        this.vehicleLogo = vehicleLogo;
    }

    public Boolean getActiveCompany() {
        return activeCompany;
    }

    public void setActiveCompany(Boolean activeCompany) {
        this.activeCompany = activeCompany;
    }

}
