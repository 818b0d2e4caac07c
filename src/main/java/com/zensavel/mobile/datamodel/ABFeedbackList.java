/*
 * Pairs a status with a list of ABFeedbackQuestions; getFeedbackQuestions returns the stored list
 * itself, so edits made through it change this object.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABFeedbackList implements Serializable {
    private ArrayList<ABFeedbackQuestions> feedbackQuestions;
    private String status;

    public ArrayList<ABFeedbackQuestions> getFeedbackQuestions() {
        return feedbackQuestions;
    }

    public String getStatus() {
        return status;
    }
}
