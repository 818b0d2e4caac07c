/*
 * Holds one fare line for a ticket: amount, ticket number, title and type as Strings, each with a
 * get and set pair. No constructor is declared, so Java supplies the no-argument one that Sugar
 * ORM uses, and every field starts null.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABFareInfoResponse extends SugarRecord implements Serializable {
    /**
     * The amount is text, so summing several fare lines requires parsing each one first.
     */
    private String amount;
    private String ticketNo;
    private String title;
    private String type;
    public String getAmount() {
        return amount;
    }

    public String getTicketNo() {
        return ticketNo;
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

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
