/*
 * One option entry whose numeric and flag fields can be changed by setters. landingUrl and ticker
 * have getters only, so they come only from filling the fields directly.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class OtherBusinessOptions implements Serializable {
    private int id;
    /**
     * isBeta is an int rather than a boolean. Like pos and id, it reads 0 when never set, so 0
     * also means unset.
     */
    private int isBeta;
    private String landingUrl;
    private int pos;
    private String ticker;
    private String title;
    private boolean enable;

    public int getId() {
        return id;
    }

    public int getIsBeta() {
        return isBeta;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getPos() {
        return pos;
    }

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBeta(int isBeta) {
        this.isBeta = isBeta;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
