/*
 * Describes the delivery part of a ride: the expected, total and fee amounts, a verification code,
 * a free-text Items string, store and delivery descriptions, comments, and a list of GroceryModel
 * orders. Every accessor only stores or returns its field, with no checks and no derived totals.
 * TotalAmount is therefore not computed here from DeliveryFee or from the order list, and nothing
 * in this class keeps those values consistent with each other.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class RideDeliveryDetails {
    /**
     * This is a boxed Double, so it is null until set, and callers that unbox it must check for
     * null first.
     */
    Double ExpectedAmount;
    String Id,VerificationCode,Items;
    Double TotalAmount,DeliveryFee;
    String StoreDescription,DeliveryDescription,Comments;
    /**
     * The getter hands back this same list object, not a copy, so adding to or clearing the
     * returned list changes this model's orders.
     */
    List<GroceryModel> lstDeliveryOrders;

    public Double getExpectedAmount() {
        return ExpectedAmount;
    }

    public void setExpectedAmount(Double expectedAmount) {
        ExpectedAmount = expectedAmount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Double getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        DeliveryFee = deliveryFee;
    }

    public String getStoreDescription() {
        return StoreDescription;
    }

    public void setStoreDescription(String storeDescription) {
        StoreDescription = storeDescription;
    }

    public String getDeliveryDescription() {
        return DeliveryDescription;
    }

    public void setDeliveryDescription(String deliveryDescription) {
        DeliveryDescription = deliveryDescription;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public List<GroceryModel> getLstDeliveryOrders() {
        return lstDeliveryOrders;
    }

    public void setLstDeliveryOrders(List<GroceryModel> lstDeliveryOrders) {
        this.lstDeliveryOrders = lstDeliveryOrders;
    }
}
