/*
 * One calendar day, held both as numeric parts and as mmddyyyy text. The class never checks that
 * these agree, so callers must set them together.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class DateDataModel implements Serializable {
    private int date;
    private String day;
    private String mmddyyyy;
    private String monthName;
    private int year;
    /**
     * selected starts false. Nothing here clears it on other instances, so keeping only one day
     * selected is up to the caller.
     */
    private boolean selected;
    /**
     * month has a setter but no getter, unlike date and year, so within these files it is written
     * and never read.
     */
    private int month;

    public int getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getMmddyyyy() {
        return mmddyyyy;
    }

    public String getMonthName() {
        return monthName;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMmddyyyy(String mmddyyyy) {
        this.mmddyyyy = mmddyyyy;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
