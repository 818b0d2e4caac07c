/*
 * Holds a return-trip way point: the locality, the coordinates as text, the order and the state
 * code. Unlike ABHireOnWayPoints it is not a Sugar ORM record and has no ticket, direction or
 * sign-in tags, so it cannot be saved as a row by itself.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireRetWayPoints implements Serializable {
    private String locality;
    private String latitude;
    private String longitude;
    /**
     * An int defaulting to 0; setSequence gives each point its place in the return order.
     */
    private int sequence;
    private String stateCode;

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
}
