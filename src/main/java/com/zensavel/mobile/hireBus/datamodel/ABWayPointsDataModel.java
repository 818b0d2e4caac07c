/*
 * Holds a route stop with its coordinates as doubles, an order number, a state code, and the
 * distance and duration texts of both the onward and the return legs that reach it. The name of
 * the stop before it is stored here by value. Moving or removing a stop therefore means updating
 * the next stop's prevWayPointName and leg figures as well.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

/**
 * A stop on the hired bus's route, with the distance and duration from the stop before it.
 */
public class ABWayPointsDataModel implements Serializable {
    private String wayPointName;
    /**
     * Doubles that default to 0.0, so a stop whose position was never set reads as 0, 0.
     */
    private double wayPointLat;
    private double wayPointLng;
    /**
     * Position in the route, stored as given; gaps or duplicates are not caught here.
     */
    private int sequenceNo;
    private String stateCode;
    private String prevWayPointName;
    /**
     * Distances and durations are text, not numbers, for instance a value like "12 km", so they
     * cannot be summed without parsing.
     */
    private String distFromPrevMarker;
    private String durationFromPrevMarker;
    /**
     * The ret fields hold the return-leg counterparts of the two fields above.
     */
    private String retDistFromPrevMarker;
    private String retDurationFromPrevMarker;

    public String getWayPointName() {
        return wayPointName;
    }

    public void setWayPointName(String wayPointName) {
        this.wayPointName = wayPointName;
    }

    public double getWayPointLat() {
        return wayPointLat;
    }

    public void setWayPointLat(double wayPointLat) {
        this.wayPointLat = wayPointLat;
    }

    public double getWayPointLng() {
        return wayPointLng;
    }

    public void setWayPointLng(double wayPointLng) {
        this.wayPointLng = wayPointLng;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPrevWayPointName() {
        return prevWayPointName;
    }

    public void setPrevWayPointName(String prevWayPointName) {
        this.prevWayPointName = prevWayPointName;
    }

    public String getDistFromPrevMarker() {
        return distFromPrevMarker;
    }

    public void setDistFromPrevMarker(String distFromPrevMarker) {
        this.distFromPrevMarker = distFromPrevMarker;
    }

    public String getDurationFromPrevMarker() {
        return durationFromPrevMarker;
    }

    public void setDurationFromPrevMarker(String durationFromPrevMarker) {
        this.durationFromPrevMarker = durationFromPrevMarker;
    }

    public String getRetDistFromPrevMarker() {
        return retDistFromPrevMarker;
    }

    public void setRetDistFromPrevMarker(String retDistFromPrevMarker) {
        this.retDistFromPrevMarker = retDistFromPrevMarker;
    }

    public String getRetDurationFromPrevMarker() {
        return retDurationFromPrevMarker;
    }

    public void setRetDurationFromPrevMarker(String retDurationFromPrevMarker) {
        this.retDurationFromPrevMarker = retDurationFromPrevMarker;
    }
}
