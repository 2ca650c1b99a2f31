/*
 * Wraps one FeedbackModel in a field named feedback. The getter and setter pass the same reference
 * through unchanged.
 */
package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.FeedbackModel;

public class FeedbackDTO {

    FeedbackModel feedback;

    public FeedbackModel getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackModel feedback) {
        this.feedback = feedback;
    }
}
