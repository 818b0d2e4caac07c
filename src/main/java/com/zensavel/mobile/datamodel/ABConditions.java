/*
 * Holds one cancellation condition with its refund percentage, plus short coded fields, a ticket
 * number and a login flag, all as Strings. Extending SugarRecord lets instances be stored in a
 * local SQLite table through Sugar ORM.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABConditions extends SugarRecord implements Serializable {
    private String con;
    private String rp;
    private String cc;
    private String ti;
    private String tl;
    private String islogin;
    /**
     * condition and refundPercentage have no setters; they are filled only by the two-argument
     * constructor and stay null after the no-argument one.
     */
    private String condition;
    private String refundPercentage;
    private String ticketNumber;



    public ABConditions() {
    }

    public String getCc() {
        return cc;
    }

    public String getCon() {
        return con;
    }
	
	public String getCondition() {
        return condition;
    }
	
	/**
	 * The getter and setter names differ from the field name islogin, and the value is a String,
	 * not a boolean.
	 */
	public String getIsLoggedIn() {
        return islogin;
    }
	
    public String getRefundPercentage() {
        return refundPercentage;
    }

    public String getRp() {
        return rp;
    }

    public String getTi() {
        return ti;
    }
	
    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTl() {
        return tl;
    }
	
    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCon(String con) {
        this.con = con;
    }
	
	
	public void setIsLoggedIn(String islogin) {
        this.islogin = islogin;
    }

	
    public void setRp(String rp) {
        this.rp = rp;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }
	
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
    public void setTl(String tl) {
        this.tl = tl;
    }

    /**
     * The capitalised parameter Condition is assigned to the lower-case field condition, and all
     * other fields stay null.
     */
    public ABConditions(String Condition, String refundPercentage) {
        this.condition = Condition;
        this.refundPercentage = refundPercentage;
    }


}
