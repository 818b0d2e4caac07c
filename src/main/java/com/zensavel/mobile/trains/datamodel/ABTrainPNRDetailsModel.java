/*
 * Mutable model for the details of a PNR, holding the train name, origin and destination codes and
 * names, departure and arrival dates and times, chart status and the passenger list. It does not
 * implement Serializable, so it cannot be placed in a Bundle as a Serializable. Every scalar value
 * is a raw string.
 */
package com.zensavel.mobile.trains.datamodel;

import java.util.ArrayList;

public class ABTrainPNRDetailsModel {
    private String pnr;
    private String trainName;
    private String fromStnCode;
    /**
     * Origin and destination each have a code and a name; the destination name field is
     * toStationName, and its getter and setter use that same spelling.
     */
    private String fromStnName;
    private String toStnCode;
    private String toStationName;
    /**
     * Dates and times are held in separate strings, so building a departure or arrival moment
     * means joining and parsing the pair, and either part may be null.
     */
    private String departureDate;
    private String departureTime;
    private String arrivalDate;
    private String arrivalTime;
    /**
     * Chart status is raw text and is not mapped to any fixed set of values here.
     */
    private String chartStatus;
    /**
     * The getter returns the stored list itself rather than a copy, so a caller that edits it also
     * changes this model.
     */
    private ArrayList<ABTrainPassengersListModel> passengerList;

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getChartStatus() {
        return chartStatus;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFromStnCode() {
        return fromStnCode;
    }

    public String getFromStnName() {
        return fromStnName;
    }

    public ArrayList<ABTrainPassengersListModel> getPassengerList() {
        return passengerList;
    }

    public String getPnr() {
        return pnr;
    }

    public String getToStationName() {
        return toStationName;
    }

    public String getToStnCode() {
        return toStnCode;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setChartStatus(String chartStatus) {
        this.chartStatus = chartStatus;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setFromStnCode(String fromStnCode) {
        this.fromStnCode = fromStnCode;
    }

    public void setFromStnName(String fromStnName) {
        this.fromStnName = fromStnName;
    }

    public void setPassengerList(ArrayList<ABTrainPassengersListModel> passengerList) {
        this.passengerList = passengerList;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public void setToStnCode(String toStnCode) {
        this.toStnCode = toStnCode;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }
}
