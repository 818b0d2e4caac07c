/*
 * Serializable holder for one fare line of a trip: a title, two subtitles, a colour, a type, an
 * amount and a struck-through amount. It has no logic and only the implicit no-argument
 * constructor, so its values arrive through setters.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABTripFareDetails implements Serializable {
    /**
     * Amounts and colour are kept as text; nothing here parses them or compares strikeAmount with
     * amount.
     */
    private String title, subTitle1, color, type, amount,subtTitle2,strikeAmount;

    public String getAmount() {
        return amount;
    }

    public String getColor() {
        return color;
    }

    public String getStrikeAmount() {
        return strikeAmount;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubtTitle2() {
        return subtTitle2;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStrikeAmount(String strikeAmount) {
        this.strikeAmount = strikeAmount;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public void setSubtTitle2(String subtTitle2) {
        this.subtTitle2 = subtTitle2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
