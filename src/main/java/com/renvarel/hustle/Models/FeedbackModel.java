/*
 * Holds feedback for one ride: a star count, compliment text and the RideModel it refers to.
 * TotalStars is a plain int with no range check, so it reads 0 until set.
 */
package com.renvarel.hustle.Models;

public class FeedbackModel
{
    int TotalStars;
    String ComplimentText;
    RideModel ride;

    public RideModel getRide() {
        return ride;
    }

    public void setRide(RideModel ride) {
        this.ride = ride;
    }



    public String getComplimentText() {
        return ComplimentText;
    }

    public void setComplimentText(String complimentText) {
        ComplimentText = complimentText;
    }

    public int getTotalStars() {
        return TotalStars;
    }

    public void setTotalStars(int totalStars) {
        TotalStars = totalStars;
    }
}
