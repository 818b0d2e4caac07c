/*
 * Gson-mapped holder for one station entry. It carries a station key and name, a place id and a
 * latitude/longitude pair, all kept as strings behind plain getters and setters. It implements
 * Serializable so instances can go through Java serialization.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HireBusAvailableCitiesModel implements Serializable {
    /**
     * The JSON names must match exactly: the station fields use capitalised keys, while the place
     * id and coordinates use lower-case ones.
     */
    @SerializedName("Station_Key")
    @Expose
    private String stationKey;

    @SerializedName("Station_Name")
    @Expose
    private String stationName;

    public String getCityPlaceId() {
        return cityPlaceId;
    }

    @SerializedName("city_place_id")
    @Expose
    private String cityPlaceId;

    /**
     * Coordinates stay as text; nothing here parses or range-checks them.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public void setCityPlaceId(String cityPlaceId) {
        this.cityPlaceId = cityPlaceId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }


    public String getStationKey() {
        return stationKey;

    }



    public String getStationName() {
        return stationName;
    }


}
