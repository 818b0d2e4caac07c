/*
 * Read-only free-cancellation option whose amount is a float, while every other field is a String
 * compared as text.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABFreeCancellation implements Serializable {
    private String addTime;
    /**
     * A primitive float defaults to 0.0, so a missing amount reads as zero and cannot be told
     * apart from a real zero.
     */
    private float amount;
    private String autoselect;
    private String calcOnBaseFare;
    private String subText;
    private String text;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public float getAmount() {
        return amount;
    }

    public String getAutoselect() {
        return autoselect;
    }

    public String getCalcOnBaseFare() {
        return calcOnBaseFare;
    }

    public String getSubText() {
        return subText;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
