/*
 * Describes one vehicle category: Id, Title, a Logo string, a MinCost and MaxCost pair with a
 * CurrencyModel, an attached PromoCodes object and a list of favourite drivers. Nothing here
 * checks that MinCost does not exceed MaxCost or that either is set. Both are boxed and may be
 * null.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class VehicleCategoryModel {
    /**
     * The field is named Currency, but its type is CurrencyModel, not the Currency class that
     * WalletModel and ReferralDiscount in this package use.
     */
    CurrencyModel Currency;
    String Id, Title, Logo;
    Double MinCost, MaxCost;
    PromoCodes promoCodes;
    List<DriverModel> lstFavouriteDrivers;

    public CurrencyModel getCurrency() {
        return Currency;
    }

    public void setCurrency(CurrencyModel currency) {
        Currency = currency;
    }

    public List<DriverModel> getLstFavouriteDrivers() {
        return lstFavouriteDrivers;
    }

    public void setLstFavouriteDrivers(List<DriverModel> lstFavouriteDrivers) {
        this.lstFavouriteDrivers = lstFavouriteDrivers;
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

    public Double getMinCost() {
        return MinCost;
    }

    public void setMinCost(Double minCost) {
        MinCost = minCost;
    }

    public Double getMaxCost() {
        return MaxCost;
    }

    public void setMaxCost(Double maxCost) {
        MaxCost = maxCost;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public PromoCodes getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(PromoCodes promoCodes) {
        this.promoCodes = promoCodes;
    }
}
