/*
 * A SugarRecord row of one question title and its desc text, readable only through getters.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class FrequentlyAskedQuestions extends SugarRecord implements Serializable {
    private String desc;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
