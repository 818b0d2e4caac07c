/*
 * Stores one feedback question as a title and its feedback_id, persistable through Sugar ORM.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABFeedbackQuestions extends SugarRecord implements Serializable {
    private String title;
    private String feedback_id;

    public ABFeedbackQuestions() {
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public String getTitle() {
        return title;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes title first and feedback_id second; both are Strings, so swapping them compiles
     * silently.
     */
    public ABFeedbackQuestions(String title, String feedback_id) {
        this.title = title;
        this.feedback_id = feedback_id;
    }
}
