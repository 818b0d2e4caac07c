/*
 * Serializable holder for the details of a cancelled booking: booking and cancellation ids,
 * passenger count, cancellation time, current status and the passenger list. It does no parsing or
 * validation, so every value is kept exactly as it was set.
 */
package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.datamodel.TripPassengers;

import java.io.Serializable;
import java.util.ArrayList;

public class ABCancelBookingInfo implements Serializable
{
    private String booking_id;
    /**
     * The passenger count is kept as text, so callers must parse it before using it as a number,
     * and it may be null or not numeric.
     */
    private String no_of_pass;
    private String cancelled_date_time;
    private String cancellation_id;
    private String current_status;
    /**
     * The setter stores the caller's list itself, and the getter hands back the same list, so any
     * change made through either one is seen by all holders.
     */
    private ArrayList<TripPassengers> passengerInfo;

    public String getBooking_id() {
        return booking_id;
    }

    public String getCancellation_id() {
        return cancellation_id;
    }

    public String getCancelled_date_time() {
        return cancelled_date_time;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getNo_of_pass() {
        return no_of_pass;
    }
    public ArrayList<TripPassengers> getPassengerInfo() {
        return passengerInfo;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setCancellation_id(String cancellation_id) {
        this.cancellation_id = cancellation_id;
    }

    public void setCancelled_date_time(String cancelled_date_time) {
        this.cancelled_date_time = cancelled_date_time;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public void setNo_of_pass(String no_of_pass) {
        this.no_of_pass = no_of_pass;
    }
    public void setPassengerInfo(ArrayList<TripPassengers> passengerInfo) {
        this.passengerInfo = passengerInfo;
    }
}
