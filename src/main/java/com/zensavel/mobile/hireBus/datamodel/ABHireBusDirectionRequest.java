/*
 * Gathers the parameters of a route request as single strings: a key, the origin and destination,
 * a sensor flag and the way points.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusDirectionRequest implements Serializable {
    private String googleApiKey;
    private String origin;
    private String destination;
    private String sensor;
    /**
     * All way points share this one string, so several stops must be joined into it before
     * setWaypoints is called.
     */
    private String waypoints;

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }
}
