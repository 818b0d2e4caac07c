/*
 * Server reply wrapper: a status the screens compare to "success" ignoring case, a message shown
 * to the user, and the booking info.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusBookingInfoResponse implements Serializable {
    private String status;
    private String message;
    /**
     * Can be null. The trip screen treats a missing one as a failed cancel lookup.
     */
    private ABHireBusBookingInfo bookingInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ABHireBusBookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public void setBookingInfo(ABHireBusBookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }
}
