/*
 * Holds a cancel-details reply: a status and a message, two ABHotelConfirmDetails slots
 * (hotelBooking and hotelCancel) and the prime cancel details. Gson fills whichever keys the reply
 * contains and leaves the rest null.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.zensavel.mobile.datamodel.PrimeCancelDetails;

import java.io.Serializable;

public class ABHotelCancelDetailsResponse implements Serializable {

    private String message;
    private String status;
    private ABHotelConfirmDetails hotelBooking;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setHotelBooking(ABHotelConfirmDetails hotelBooking) {
        this.hotelBooking = hotelBooking;
    }

    public ABHotelConfirmDetails getHotelBooking() {
        return hotelBooking;
    }

    public PrimeCancelDetails getPrimeCancelDetails() {
        return primeCancelDetails;
    }

    public void setPrimeCancelDetails(PrimeCancelDetails primeCancelDetails) {
        this.primeCancelDetails = primeCancelDetails;
    }

    /**
     * These two fields are declared after the methods that use them, which Java allows. Because
     * the class is Serializable, Java serialization also requires PrimeCancelDetails and
     * ABHotelConfirmDetails to be Serializable; otherwise it fails with NotSerializableException.
     */
    private PrimeCancelDetails primeCancelDetails;
    private ABHotelConfirmDetails hotelCancel;

    public ABHotelConfirmDetails getHotelCancel() {
        return hotelCancel;
    }

    public void setHotelCancel(ABHotelConfirmDetails hotelCancel) {
        this.hotelCancel = hotelCancel;
    }
}
