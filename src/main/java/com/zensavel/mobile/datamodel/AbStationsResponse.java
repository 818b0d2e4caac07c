/*
 * Sugar ORM record of a stations reply: status and message strings plus a list of ABStation.
 * Values come from the three-argument constructor or the setters, and the no-argument constructor
 * leaves every field null.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.util.ArrayList;

public class AbStationsResponse extends SugarRecord {
    private String status, message;
    private ArrayList<ABStation> stationsList;

    public AbStationsResponse(String status, String message, ArrayList<ABStation> stationsList) {
        this.status = status;
        this.message = message;
        this.stationsList = stationsList;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, which is null until it has been set.
     */
    public ArrayList<ABStation> getStationsList() {
        return stationsList;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStationsList(ArrayList<ABStation> stationsList) {
        this.stationsList = stationsList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AbStationsResponse() {

    }

}
