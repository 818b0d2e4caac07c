/*
 * Serializable cancel-ticket payload that groups a booking id, device identifiers and version
 * fields with the list of ABCancelDetails entries to cancel. All fields start out null until they
 * are set.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABCancelTicketInfo implements Serializable
{
    private String bookingId;
    private String imei;
    private String prd;
    private String version;
    private String deviceToken;
    /**
     * Each element names one item to cancel; the list is kept by reference, so edits made after
     * setCancel_details still show up in this object.
     */
    private ArrayList<ABCancelDetails> cancel_details;

    public String getBookingId() {
        return bookingId;
    }

    public ArrayList<ABCancelDetails> getCancel_details() {
        return cancel_details;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getImei() {
        return imei;
    }

    public String getPrd() {
        return prd;
    }

    public String getVersion() {
        return version;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCancel_details(ArrayList<ABCancelDetails> cancel_details) {
        this.cancel_details = cancel_details;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
