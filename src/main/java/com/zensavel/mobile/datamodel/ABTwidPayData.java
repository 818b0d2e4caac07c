/*
 * Section-level data for a block of payment options: points text, an image URL, section title,
 * subtitle, button and link texts, a sub text, and the list of ABTwidPay methods shown in the
 * section. It is a plain holder with no logic.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class ABTwidPayData {
    /**
     * availPoints is text; nothing here parses it as a number.
     */
    private String availPoints,imageUrl,section_button_text,section_link_text,section_sub_title,section_title,subText;
    /**
     * Null until setMethods is called. getMethods returns this same list, not a copy, so callers
     * who edit it change this object.
     */
    private ArrayList<ABTwidPay> methods;

    public String getAvailPoints() {
        return availPoints;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<ABTwidPay> getMethods() {
        return methods;
    }

    public String getSection_button_text() {
        return section_button_text;
    }

    public String getSection_link_text() {
        return section_link_text;
    }

    public String getSection_sub_title() {
        return section_sub_title;
    }

    public String getSection_title() {
        return section_title;
    }

    public String getSubText() {
        return subText;
    }

    public void setAvailPoints(String availPoints) {
        this.availPoints = availPoints;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMethods(ArrayList<ABTwidPay> methods) {
        this.methods = methods;
    }

    public void setSection_button_text(String section_button_text) {
        this.section_button_text = section_button_text;
    }

    public void setSection_link_text(String section_link_text) {
        this.section_link_text = section_link_text;
    }

    public void setSection_sub_title(String section_sub_title) {
        this.section_sub_title = section_sub_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
