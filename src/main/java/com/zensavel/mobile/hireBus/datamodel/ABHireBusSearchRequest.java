/*
 * Builds a bus-hire search request on top of ABBaseModel: the two city names, the start and end
 * date and time, a round-trip flag and the way points.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusSearchRequest extends ABBaseModel implements Serializable {
    private String sourceCityName;
    private String destinationCityName;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * Round trip is text here, matching the String kept in ABHireBusSearchBundle.
     */
    private String isRoundTrip;
    private ArrayList<ABWayPointsDataModel> wayPoints;

    /**
     * Setters only: once filled, the values cannot be read back through this class.
     */
    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsRoundTrip(String isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in the request.
     */
    public void setWayPoints(ArrayList<ABWayPointsDataModel> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
