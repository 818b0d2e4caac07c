/*
 * Persists feedback question titles through Sugar ORM's SugarRecord base class, which supplies the
 * record id and the save and load calls, while this class adds only a title and a feedback id.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABHotelFeedbackQuestions extends SugarRecord implements Serializable {
    private String title;
    private String feedback_id;

    /**
     * Sugar ORM builds records through a public no-argument constructor when it loads rows, so
     * this constructor must stay.
     */
    public ABHotelFeedbackQuestions() {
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
     * Both arguments are Strings, so passing them in the wrong order compiles without error and
     * stores the title as the id.
     */
    public ABHotelFeedbackQuestions(String title, String feedback_id) {
        this.title = title;
        this.feedback_id = feedback_id;

    }
}
