/*
 * Bundles one duration, one distance and a status string; the only constructor needs all three,
 * and each can later be replaced through its setter.
 */
package com.renvarel.hustle.Models;

public class ElementModel
{
    DurationModel Duration;
    DistanceModel Distance;
    /**
     * Plain String; no set of allowed values is checked here.
     */
    String status;


    public ElementModel(DurationModel duration, DistanceModel distance, String status) {
        Duration = duration;
        Distance = distance;
        this.status = status;
    }

    public DurationModel getDuration() {
        return Duration;
    }

    public void setDuration(DurationModel duration) {
        Duration = duration;
    }

    public DistanceModel getDistance() {
        return Distance;
    }

    public void setDistance(DistanceModel distance) {
        Distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
