/*
 * A serializable holder for a hotel's map position, its name, its price and its distance, with
 * plain accessors and no logic.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

/**
 * A hotel's place on the map, with its price and distance.
 */
public class LocationDataModel implements Serializable {
    private String hotelId;
    private String hotelName;
    /**
     * The price is kept as the string it was given and is never parsed here.
     */
    private String amount;
    /**
     * The three coordinates and the distance are primitives that default to 0.0 when never set. An
     * unset position therefore reads as 0,0.
     */
    private double latitude;
    private double longitude;
    private double distance;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
