/*
 * Serializable display model for a confirmation-chance panel, holding a title, a sub-text, a
 * disclaimer with its text colour, and a list of ABConfirmChance items. It only stores these
 * values and does not interpret them.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABConfirmProbObj implements Serializable {
    private String title;
    private String subText;
    private String disclaimerText;
    /**
     * The colour is kept as a raw string; it is parsed only by whatever code draws it, and a
     * malformed value will fail there rather than here.
     */
    private String disclaimerTextColor;
    /**
     * Kept and returned by reference; it may be null if it was never set, so callers should check
     * it before iterating.
     */
    private ArrayList<ABConfirmChance> chances;

    public ArrayList<ABConfirmChance> getChances() {
        return chances;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getDisclaimerTextColor() {
        return disclaimerTextColor;
    }

    public String getSubText() {
        return subText;
    }

    public String getTitle() {
        return title;
    }

    public void setChances(ArrayList<ABConfirmChance> chances) {
        this.chances = chances;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setDisclaimerTextColor(String disclaimerTextColor) {
        this.disclaimerTextColor = disclaimerTextColor;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
