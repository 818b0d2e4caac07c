/*
 * Gson-mapped holder for one place suggestion, with the same kinds of values as the
 * available-cities model but read from lower-case JSON keys such as station_key and station_name.
 * It can be built empty and filled through setters, or built from a place id and name, and its
 * toString yields the station name.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceAutoCompleteModel implements Serializable {

    @SerializedName("station_key")
    @Expose
    private String stationKey;
    /**
     * Only the place id and name are set here; the station key and coordinates stay null until
     * their setters run.
     */
    public PlaceAutoCompleteModel(String placeId, String stationName) {
        this.placeId = placeId;
        this.stationName = stationName;
    }

    @SerializedName("station_name")
    @Expose
    private String stationName;

    @SerializedName("city_place_id")
    @Expose
    private String placeId;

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

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public PlaceAutoCompleteModel() {

    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setPlaceId(String placeId) {

        this.placeId = placeId;
    }

    public String getStationKey() {
        return stationKey;
    }

    public String getStationName() {
        return stationName;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Throws NullPointerException when stationName is null, for example after the no-argument
     * constructor with no setStationName call.
     */
    @Override
    public String toString() {
        return  stationName.toString();
    }
}
