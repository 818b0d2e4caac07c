/*
 * Mutable model for one boarding-point option on a train route, giving the station key, code and
 * name together with the boarding date and departure time. Every value is an unparsed string.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABTrainBaordingPointModel {
    /**
     * The station key is stored apart from the station code, and nothing here checks that the two
     * refer to the same station.
     */
    private String stationKey;
    private String stationCode;
    /**
     * The date and the time are held in separate strings, so callers must join and parse them to
     * get a single moment in time.
     */
    private String boardingDate;
    private String stationName;
    private String departureTime;

    public String getBoardingDate() {
        return boardingDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationKey() {
        return stationKey;
    }

    public String getStationName() {
        return stationName;
    }

    public void setBoardingDate(String boardingDate) {
        this.boardingDate = boardingDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
