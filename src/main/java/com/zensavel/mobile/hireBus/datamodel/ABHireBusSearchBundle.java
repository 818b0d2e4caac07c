/*
 * Carries one search as a Serializable bundle: the places by name, coordinates and state code, the
 * start and end times, the trip kind, the coupon and the way points. Every field goes through
 * plain accessors with no checks or derived values, so what one step stores is exactly what the
 * next reads. Lists are stored and returned by reference, so a caller that changes a returned list
 * changes the bundle too.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the user asked for in a bus-hire search: places, dates, way points and the coupon.
 */
public class ABHireBusSearchBundle implements Serializable {
    /**
     * Dates and times are free text, split into separate date and time strings; nothing here
     * parses them or checks that the end comes after the start.
     */
    private String startDate;
    private String startTime;
    private String endReachedDate;
    private String endReachedTime;
    private String sourceCityName;
    private String destinationCityName;
    /**
     * Coordinates are doubles that default to 0.0. An unset place therefore reads as latitude 0,
     * longitude 0 and cannot be told apart from a real point there.
     */
    private double sourceLatitude;
    private double sourceLongitude;
    private double destinationLatitude;
    private double destinationLongitude;
    private String sourceStateCode;
    private String destinationStateCode;
    /**
     * A String rather than a boolean, so the round-trip test depends on the exact text the setter
     * was given.
     */
    private String isRoundTrip;
    private String couponCode;
    /**
     * Defaults to 0.0 when no coupon has been set; it is stored apart from couponCode, and nothing
     * keeps the two in step.
     */
    private double couponAmount;
    /**
     * Capacities are kept as strings, one per entry; the list is null until set.
     */
    private ArrayList<String> busCapacityList;
    private ArrayList<ABWayPointsDataModel> onwardWayPointsList;
    /**
     * Return stops live apart from onward ones, and nothing requires this list to be set, so it
     * may be null.
     */
    private ArrayList<ABWayPointsDataModel> returnWayPointsList;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndReachedDate() {
        return endReachedDate;
    }

    public void setEndReachedDate(String endReachedDate) {
        this.endReachedDate = endReachedDate;
    }

    public String getEndReachedTime() {
        return endReachedTime;
    }

    public void setEndReachedTime(String endReachedTime) {
        this.endReachedTime = endReachedTime;
    }

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public double getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public double getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public double getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public double getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getSourceStateCode() {
        return sourceStateCode;
    }

    public void setSourceStateCode(String sourceStateCode) {
        this.sourceStateCode = sourceStateCode;
    }

    public String getDestinationStateCode() {
        return destinationStateCode;
    }

    public void setDestinationStateCode(String destinationStateCode) {
        this.destinationStateCode = destinationStateCode;
    }

    public String getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(String isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public ArrayList<String> getBusCapacityList() {
        return busCapacityList;
    }

    public void setBusCapacityList(ArrayList<String> busCapacityList) {
        this.busCapacityList = busCapacityList;
    }

    public ArrayList<ABWayPointsDataModel> getOnwardWayPointsList() {
        return onwardWayPointsList;
    }

    public void setOnwardWayPointsList(ArrayList<ABWayPointsDataModel> onwardWayPointsList) {
        this.onwardWayPointsList = onwardWayPointsList;
    }

    public ArrayList<ABWayPointsDataModel> getReturnWayPointsList() {
        return returnWayPointsList;
    }

    public void setReturnWayPointsList(ArrayList<ABWayPointsDataModel> returnWayPointsList) {
        this.returnWayPointsList = returnWayPointsList;
    }
}
