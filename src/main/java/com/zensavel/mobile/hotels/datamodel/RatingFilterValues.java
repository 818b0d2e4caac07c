/*
 * A serializable label and integer pair for a rating filter. The value defaults to 0.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class RatingFilterValues implements Serializable {
    private String title;
    private int value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
