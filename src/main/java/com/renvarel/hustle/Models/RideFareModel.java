/*
 * Holds the fare figures for a ride: distance, total fare, amount paid, wallet deduction and
 * discounted amount as boxed Doubles, plus RideTax, TotalFareTime and datetime as strings, and a
 * CurrencyModel. No arithmetic happens here, and each getter returns exactly what was last set, or
 * null.
 */
package com.renvarel.hustle.Models;

public class RideFareModel {
    /**
     * RideTax is a String, not a number, so any tax arithmetic needs the caller to parse it first.
     */
    String Id,RideTax;
    Double TotalDistance,WalletDeduction,TotalFare,TotalFarePaid,DiscountedAmount;

    public Double getDiscountedAmount() {
        return DiscountedAmount;
    }

    public void setDiscountedAmount(Double discountedAmount) {
        DiscountedAmount = discountedAmount;
    }

    public Double getWalletDeduction() {
        return WalletDeduction;
    }

    public void setWalletDeduction(Double walletDeduction) {
        WalletDeduction = walletDeduction;
    }

    /**
     * These fields are declared between accessor pairs but behave like the others: they are
     * package-private and stay null until assigned.
     */
    String TotalFareTime,datetime;
    CurrencyModel currency;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Double getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        TotalDistance = totalDistance;
    }

    public String getTotalFareTime() {
        return TotalFareTime;
    }

    public void setTotalFareTime(String totalFareTime) {
        TotalFareTime = totalFareTime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public CurrencyModel getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyModel currency) {
        this.currency = currency;
    }

    public String getRideTax() {
        return RideTax;
    }

    public void setRideTax(String rideTax) {
        RideTax = rideTax;
    }

    public Double getTotalFare() {
        return TotalFare;
    }

    public void setTotalFare(Double totalFare) {
        TotalFare = totalFare;
    }

    public Double getTotalFarePaid() {
        return TotalFarePaid;
    }

    public void setTotalFarePaid(Double totalFarePaid) {
        TotalFarePaid = totalFarePaid;
    }
}
