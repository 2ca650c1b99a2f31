/*
 * Gson binding for one feedback record with a star total, an id and compliment text; each field
 * stays null when its JSON key is absent.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CustomerFeedback {

    /**
     * This is a boxed Integer, so a missing "TotalStars" gives null, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("TotalStars")
    @Expose
    private Integer TotalStars;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("ComplimentText")
    @Expose
    private String complimentText;

    public Integer getTotalStars() {
        return TotalStars;
    }

    public void setTotalStars(Integer TotalStars) {
        this.TotalStars = TotalStars;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComplimentText() {
        return complimentText;
    }

    public void setComplimentText(String complimentText) {
        this.complimentText = complimentText;
    }

}
