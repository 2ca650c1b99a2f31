/*
 * Gson binding for the fare summary of one ride: distance, totals, waiting-time cost, a tax
 * string, a fare-time string and a nested currency object, each read from its own JSON key.
 * Numeric amounts are boxed Doubles, so any of them may be null when its key is missing.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RideFare {

    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * No unit is fixed here; the Double holds whatever number the server sends under
     * "TotalDistance".
     */
    @SerializedName("TotalDistance")
    @Expose
    private Double totalDistance;
    @SerializedName("TotalFareTime")
    @Expose
    private String totalFareTime;
    @SerializedName("datetime")
    @Expose
    private Object datetime;
    /**
     * The lower-case "currency" key binds to the Currency class of this package, unlike
     * RideTypeCategory, which reads "Currency" into CurrencyModel.
     */
    @SerializedName("currency")
    @Expose
    private Currency currency;
    /**
     * Tax arrives as a String while the fares are Doubles, so it must be parsed before any
     * arithmetic with them.
     */
    @SerializedName("RideTax")
    @Expose
    private String rideTax;
    @SerializedName("TotalFare")
    @Expose
    private Double totalFare;
    /**
     * TotalFare and TotalFarePaid are separate keys and nothing here relates them, so any
     * difference between the two is whatever the server reports.
     */
    @SerializedName("TotalFarePaid")
    @Expose
    private Double totalFarePaid;
    @SerializedName("TotalWaitingTimeCost")
    @Expose
    private Double totalWaitingTimeCost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalFareTime() {
        return totalFareTime;
    }

    public void setTotalFareTime(String totalFareTime) {
        this.totalFareTime = totalFareTime;
    }

    public Object getDatetime() {
        return datetime;
    }

    public void setDatetime(Object datetime) {
        this.datetime = datetime;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getRideTax() {
        return rideTax;
    }

    public void setRideTax(String rideTax) {
        this.rideTax = rideTax;
    }

    public Double getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(Double totalFare) {
        this.totalFare = totalFare;
    }

    public Double getTotalFarePaid() {
        return totalFarePaid;
    }

    public void setTotalFarePaid(Double totalFarePaid) {
        this.totalFarePaid = totalFarePaid;
    }

    public Double getTotalWaitingTimeCost() {
        return totalWaitingTimeCost;
    }

    public void setTotalWaitingTimeCost(Double totalWaitingTimeCost) {
        this.totalWaitingTimeCost = totalWaitingTimeCost;
    }

}
