/*
 * Stores a ticket number with a title, amount, strike amount and color, all as text, and persists
 * them through Sugar ORM's SugarRecord, which maps each field to a column of a table for this
 * class. The class relies on its implicit no-arg constructor, which Sugar uses to rebuild
 * instances from rows.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABNonRefundDareResponse  extends SugarRecord implements Serializable {

    private String ticketNo;
    private String title;
    private String amount;
    private String strikeAmount;
    private String color;


    public String getAmount() {
        return amount;
    }

    public String getColor() {
        return color;
    }

    public String getStrikeAmount() {
        return strikeAmount;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTitle() {
        return title;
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

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
