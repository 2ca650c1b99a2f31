/*
 * Holds a fare estimate for a trip: distance, time, a cost range, a discount range, an id and a
 * time stamp string. Values are only stored and returned; nothing is computed from them here.
 */
package com.renvarel.hustle.Models;

public class EstimatedFareModel
{
    String Id;
    Double EstimatedDistance;
    Double EstimatedTime;
    /**
     * Cost and discount each come as a min and max pair set separately; the setters do not check
     * that min is at most max, and all are boxed Doubles, null until set, so unboxing an unset one
     * throws NullPointerException.
     */
    Double EstimatedMinCost;
    Double EstimatedMaxCost;
    Double EstimatedMinDiscount;
    Double EstimatedMaxDiscount;
    /**
     * Kept as a String with no parsing.
     */
    String DateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Double getEstimatedDistance() {
        return EstimatedDistance;
    }

    public void setEstimatedDistance(Double estimatedDistance) {
        EstimatedDistance = estimatedDistance;
    }

    public Double getEstimatedTime() {
        return EstimatedTime;
    }

    public void setEstimatedTime(Double estimatedTime) {
        EstimatedTime = estimatedTime;
    }

    public Double getEstimatedMinCost() {
        return EstimatedMinCost;
    }

    public void setEstimatedMinCost(Double estimatedMinCost) {
        EstimatedMinCost = estimatedMinCost;
    }

    public Double getEstimatedMaxCost() {
        return EstimatedMaxCost;
    }

    public void setEstimatedMaxCost(Double estimatedMaxCost) {
        EstimatedMaxCost = estimatedMaxCost;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public Double getEstimatedMinDiscount() {
        return EstimatedMinDiscount;
    }

    public void setEstimatedMinDiscount(Double estimatedMinDiscount) {
        EstimatedMinDiscount = estimatedMinDiscount;
    }

    public Double getEstimatedMaxDiscount() {
        return EstimatedMaxDiscount;
    }

    public void setEstimatedMaxDiscount(Double estimatedMaxDiscount) {
        EstimatedMaxDiscount = estimatedMaxDiscount;
    }
}
