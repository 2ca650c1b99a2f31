/*
 * Describes one promo code: its type, code text, cost limits, discount, cap, validity dates, ride
 * limit, and the lists of ride categories, customer uses and cities it relates to. All data is
 * stored and returned as given; no method applies the discount, checks the dates or enforces the
 * limits.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class PromoCodes
{
    String Id;
    PromoCodeTypes codeTypes;
    String Code;
    /**
     * Primitive doubles and ints, so an unset value reads 0 or 0.0 rather than null; a zero here
     * cannot be told apart from a value that was never set.
     */
    double MinimumCost;
    double MaximumCost;
    double Discount;
    double MaximumAmount;
    /**
     * StartDate and EndDate are Strings with no parsing, so comparing them is left to callers.
     */
    String StartDate;
    String EndDate;
    int RideLimit;
    /**
     * The three lists start null, and their getters return the stored list itself, so a caller
     * that adds to a returned list changes this object.
     */
    List<PromoCodesRideCategory> lstCodeRideCategory;
    /**
     * Each CustomerPromoCodes also points back to a PromoCodes, so filling both sides links the
     * objects in a cycle.
     */
    List<CustomerPromoCodes> lstCustomerPromo;
    List<PromoCodeCities> lstPromoCodeCities;
    int totalCount;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public PromoCodeTypes getCodeTypes() {
        return codeTypes;
    }

    public void setCodeTypes(PromoCodeTypes codeTypes) {
        this.codeTypes = codeTypes;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public double getMinimumCost() {
        return MinimumCost;
    }

    public void setMinimumCost(double minimumCost) {
        MinimumCost = minimumCost;
    }

    public double getMaximumCost() {
        return MaximumCost;
    }

    public void setMaximumCost(double maximumCost) {
        MaximumCost = maximumCost;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public double getMaximumAmount() {
        return MaximumAmount;
    }

    public void setMaximumAmount(double maximumAmount) {
        MaximumAmount = maximumAmount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getRideLimit() {
        return RideLimit;
    }

    public void setRideLimit(int rideLimit) {
        RideLimit = rideLimit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CustomerPromoCodes> getLstCustomerPromo() {
        return lstCustomerPromo;
    }

    public void setLstCustomerPromo(List<CustomerPromoCodes> lstCustomerPromo) {
        this.lstCustomerPromo = lstCustomerPromo;
    }

    public List<PromoCodesRideCategory> getLstCodeRideCategory() {
        return lstCodeRideCategory;
    }

    public void setLstCodeRideCategory(List<PromoCodesRideCategory> lstCodeRideCategory) {
        this.lstCodeRideCategory = lstCodeRideCategory;
    }

    public List<PromoCodeCities> getLstPromoCodeCities() {
        return lstPromoCodeCities;
    }

    public void setLstPromoCodeCities(List<PromoCodeCities> lstPromoCodeCities) {
        this.lstPromoCodeCities = lstPromoCodeCities;
    }
}
