/*
 * Wraps the result of a hotel confirmation: the booking details, prime membership details, and
 * status and message texts, each held in a private field behind a plain getter and setter. Nothing
 * is checked or derived.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.zensavel.mobile.datamodel.ABPrimeDetails;

import java.io.Serializable;

public class ABHotelConfirmationResponse implements Serializable {
    private ABHotelConfirmDetails hotelBooking;
    private String message;
    /**
     * Default serialization of this response succeeds only if the ABPrimeDetails object held here
     * is itself serializable; a null value serializes without trouble.
     */
    private ABPrimeDetails primeDetails;
    private String primeMessage;
    private String status;

    public ABHotelConfirmDetails getHotelBooking() {
        return hotelBooking;
    }

    public String getMessage() {
        return message;
    }

    public ABPrimeDetails getPrimeDetails() {
        return primeDetails;
    }

    public String getPrimeMessage() {
        return primeMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setHotelBooking(ABHotelConfirmDetails hotelBooking) {
        this.hotelBooking = hotelBooking;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrimeDetails(ABPrimeDetails primeDetails) {
        this.primeDetails = primeDetails;
    }

    public void setPrimeMessage(String primeMessage) {
        this.primeMessage = primeMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
