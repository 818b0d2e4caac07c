/*
 * Holds a display text and its background colour as plain strings, with no parsing or checks.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABConfirmChance implements Serializable {
    private String text;
    private String bgColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
