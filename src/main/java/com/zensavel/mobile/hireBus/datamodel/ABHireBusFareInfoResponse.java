/*
 * Stores fare lines as Sugar ORM records so they persist on the device. Each row is tagged by
 * ticket number and trip type, and every value, including the fare, is kept as text.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.orm.SugarRecord;
import java.io.Serializable;

/**
 * A fare line of a bus-hire ticket; saved per ticket and trip type, islogin "1" for the signed-in user's rows.
 */
public class ABHireBusFareInfoResponse extends SugarRecord implements Serializable {
    private String fareType;
    private String fareValue;
    private String title;
    private String ticketNumber;
    private String tripType;
    /**
     * Sugar ORM names the column after the field, so queries use islogin, not the accessor's
     * IsLoggedIn.
     */
    private String islogin;

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public String getFareValue() {
        return fareValue;
    }

    public void setFareValue(String fareValue) {
        this.fareValue = fareValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getIsLoggedIn() {
        return islogin;
    }

    public void setIsLoggedIn(String islogin) {
        this.islogin = islogin;
    }
}
