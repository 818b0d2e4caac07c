/*
 * Serializable cancellation result that repeats the five top-level booking fields of
 * ABCancelBookingInfo and also nests a full ABCancelBookingInfo and a list of fare entries.
 * Nothing here keeps the top-level copies in step with the nested object, so code that reads both
 * must choose which one it trusts.
 */
package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ABCancelData implements Serializable
{

    private String booking_id;
    private String no_of_pass;
    private String cancelled_date_time;
    private String cancellation_id;
    private String current_status;
    /**
     * May be null when no nested booking block was set; callers should check before reading
     * passengers or ids from it.
     */
    private ABCancelBookingInfo bookingInfo;
    /**
     * Fare entries reuse the ABHireBusFareInfoResponse type; the list is stored and returned as
     * the same reference, with no copy made.
     */
    private ArrayList<ABHireBusFareInfoResponse> fare_info;

    public ArrayList<ABHireBusFareInfoResponse> getFare_info() {
        return fare_info;
    }

    public ABCancelBookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public void setBookingInfo(ABCancelBookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public void setFare_info(ArrayList<ABHireBusFareInfoResponse> fare_info) {
        this.fare_info = fare_info;
    }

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
}
