/*
 * A serializable referral heading with plain accessors. It holds a heading string, a list of
 * section titles and a list of row lists. Nothing here checks that titles and info have the same
 * length.
 */
package com.zensavel.mobile.prime.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A referral terms heading; info holds its sections of rows, titles each section's title.
 */
public class ABReferralHeadings implements Serializable {
    private String heading;
    private ArrayList<String> titles;
    /**
     * One inner list per section. Each inner list holds that section's title-and-description rows.
     */
    private ArrayList<ArrayList<ABprimeInfo>> info;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<ArrayList<ABprimeInfo>> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<ArrayList<ABprimeInfo>> info) {
        this.info = info;
    }
}
