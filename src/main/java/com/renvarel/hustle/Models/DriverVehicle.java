package com.renvarel.hustle.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle of a driver: its name, number plate, colour and vehicle type (car or bike, by
 * VehicleType's Number).
 */
public class DriverVehicle {

    @SerializedName("VehicleName")
    @Expose
    private String vehicleName;
    @SerializedName("ModelNumber")
    @Expose
    private String modelNumber;
    @SerializedName("VehicleColor")
    @Expose
    private String vehicleColor;
    @SerializedName("vehicleType")
    @Expose
    private VehicleType vehicleType;

    public String getVehicleName() {
        return vehicleName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }
}
