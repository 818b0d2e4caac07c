/*
 * Persists way points as Sugar ORM records: the locality, the coordinates as text, the order and
 * the state code. Each row also carries ticket, direction and sign-in tags that let the rows for
 * one ticket be found again. The same type serves as an onward way point inside
 * ABHireBusTempBookingInfoRequest.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.orm.SugarRecord;
import java.io.Serializable;

/**
 * A way point of a bus-hire trip; saved per ticket with isOnward and islogin "1" for the signed-in user's rows.
 */
public class ABHireOnWayPoints extends SugarRecord implements Serializable {
    private String locality;
    private String latitude;
    private String longitude;
    /**
     * An int that defaults to 0, so points saved without setSequence all share position 0.
     */
    private int sequence;
    private String stateCode;
    /**
     * isOnward and islogin are Strings, so queries match on exact text rather than on a boolean
     * column.
     */
    private String isOnward;
    private String ticketNumber;
    private String islogin;

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getIsOnward() {
        return isOnward;
    }

    public void setIsOnward(String isOnward) {
        this.isOnward = isOnward;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getIsLoggedIn() {
        return islogin;
    }

    public void setIsLoggedIn(String islogin) {
        this.islogin = islogin;
    }
}
