/*
 * Gson binding for a ride category with its pricing values, logo, waiting time, a nested ride
 * type, a currency and a title. The pricing values are untyped Objects, so callers receive
 * whatever JSON type the server sends and must convert it before computing a fare.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.renvarel.hustle.Models.CurrencyModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RideTypeCategory {

    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * Under Gson's default object handling, a JSON number such as 1.5 arrives as the Double 1.5
     * and a quoted "1.5" arrives as a String, so check with instanceof before casting.
     */
    @SerializedName("PerKilometerCost")
    @Expose
    private Object perKilometerCost;
    @SerializedName("PerTimeCost")
    @Expose
    private Object perTimeCost;
    @SerializedName("BaseFare")
    @Expose
    private Object baseFare;
    @SerializedName("Tax")
    @Expose
    private Object tax;
    @SerializedName("Logo")
    @Expose
    private Object logo;
    @SerializedName("TotalWaitingTime")
    @Expose
    private Object totalWaitingTime;
    /**
     * The nested "rideType" object is bound to RideType, and the field is null when the key is
     * absent.
     */
    @SerializedName("rideType")
    @Expose
    private RideType rideType;
    /**
     * The key "Currency" binds to CurrencyModel from the parent Models package, not to the
     * Currency class that RideFare uses.
     */
    @SerializedName("Currency")
    @Expose
    private CurrencyModel Currency;
    /**
     * Title is declared last but is read like any other key, since field order has no effect on
     * Gson binding.
     */
    @SerializedName("Title")
    @Expose
    private String title;

    public CurrencyModel getCurrency() {
        return Currency;
    }

    public void setCurrency(CurrencyModel Currency) {
        this.Currency = Currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getPerKilometerCost() {
        return perKilometerCost;
    }

    public void setPerKilometerCost(Object perKilometerCost) {
        this.perKilometerCost = perKilometerCost;
    }

    public Object getPerTimeCost() {
        return perTimeCost;
    }

    public void setPerTimeCost(Object perTimeCost) {
        this.perTimeCost = perTimeCost;
    }

    public Object getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(Object baseFare) {
        this.baseFare = baseFare;
    }

    public Object getTax() {
        return tax;
    }

    public void setTax(Object tax) {
        this.tax = tax;
    }

    public Object getLogo() {
        return logo;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public Object getTotalWaitingTime() {
        return totalWaitingTime;
    }

    public void setTotalWaitingTime(Object totalWaitingTime) {
        this.totalWaitingTime = totalWaitingTime;
    }

    public RideType getRideType() {
        return rideType;
    }

    public void setRideType(RideType rideType) {
        this.rideType = rideType;
    }

}
