/*
 * Serializable booking summary. Only the booking and order references and the refund amount have
 * accessors, and the trip screen sets the two references itself when it builds one for feedback.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusBookingInfo implements Serializable {
    private String bookingRefNo;
    private String orderRefNo;
    private String uid;
    private String source;
    private String destination;
    private String startDate;
    private String busName;
    private String fare;
    private String mobile;
    private String bookingStatus;
    /**
     * Text, shown in the cancel dialog just as received.
     */
    private String refundAmount;

    public String getBookingRefNo() {
        return bookingRefNo;
    }

    public void setBookingRefNo(String bookingRefNo) {
        this.bookingRefNo = bookingRefNo;
    }

    public String getOrderRefNo() {
        return orderRefNo;
    }

    public void setOrderRefNo(String orderRefNo) {
        this.orderRefNo = orderRefNo;
    }

    public String getRefundAmount() {
        return refundAmount;
    }
}
