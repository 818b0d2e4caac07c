/*
 * Stores feedback questions as Sugar ORM records; each holds a title and a feedback_id as text,
 * next to the record's own id.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.orm.SugarRecord;
import java.io.Serializable;

public class ABHireBusFeedbackQuestions extends SugarRecord implements Serializable {
    private String title;
    private String feedback_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }
}
