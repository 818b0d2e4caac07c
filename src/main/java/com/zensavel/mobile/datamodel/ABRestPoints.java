/*
 * Read-only description of one rest point: coordinates, name, id, time and duration. All are
 * Strings returned as stored, so any numeric use needs the caller to parse them, and a null or
 * non-numeric value fails at that parse.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABRestPoints implements Serializable {
    private String latitude;
    private String longitude;
    private String restPointDuration;
    private String restPointId;
    private String restPointName;
    private String restPointTime;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRestPointDuration() {
        return restPointDuration;
    }

    public String getRestPointId() {
        return restPointId;
    }

    public String getRestPointName() {
        return restPointName;
    }

    public String getRestPointTime() {
        return restPointTime;
    }
}
