/*
 * Bundles a hotel list, search data, a status and a message for one details reply, with plain
 * accessors and no checks.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class ABHotelDetailsResponse implements Serializable {
    private String message;
    private ABHotelList hotelList;
    /**
     * Serializing this object also writes the ABHotelList and ABSearchHotels it refers to, so both
     * need to be serializable whenever they are non-null.
     */
    private ABSearchHotels searchHotels;
    private String status;

    public ABHotelList getHotelList() {
        return hotelList;
    }

    public String getMessage() {
        return message;
    }

    public ABSearchHotels getSearchHotels() {
        return searchHotels;
    }

    public String getStatus() {
        return status;
    }

    public void setHotelList(ABHotelList hotelList) {
        this.hotelList = hotelList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSearchHotels(ABSearchHotels searchHotels) {
        this.searchHotels = searchHotels;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
