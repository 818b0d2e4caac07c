/*
 * Holds one refund status for a ticket: amount, status, reference, processing date, display texts
 * and payment type name, all as Strings. By extending SugarRecord from Sugar ORM, each instance
 * can be stored as a row in a local database table whose columns are these fields, using the
 * inherited id and save methods. Sugar ORM builds objects through a no-argument constructor, and
 * the implicit default constructor provides one here.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class RefundStatusResponse extends SugarRecord implements Serializable {

    private String amount;
    private String status;
    private String refundText;
    private String reference;
    private String processedOn;
    private String subTitle1;
    private String subTitle2;
    /**
     * PayTypeName is saved to its own column like the other fields. Its capitalised field name is
     * also the name Sugar ORM turns into a column name.
     */
    private String PayTypeName;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * ticketNo is set only through setTicketNo, so a record built from response data keeps it null
     * until the caller assigns the ticket number.
     */
    private String ticketNo;

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundText() {
        return refundText;
    }

    public String getReference() {
        return reference;
    }

    public String getProcessedOn() {
        return processedOn;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefundText(String refundText) {
        this.refundText = refundText;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setProcessedOn(String processedOn) {
        this.processedOn = processedOn;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }
}
