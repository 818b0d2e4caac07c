/*
 * Holds fare values in a two-level map, where an outer key selects an inner map and an inner key
 * selects one ABHotelFareValue, next to status and message texts.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.HashMap;

public class ABHotelFareResponse {
    private String message;
    /**
     * A missing key gives null at either level; if faresList.get(a) is null, calling get(b) on
     * that result throws NullPointerException, so the outer lookup needs a null check first.
     */
    private HashMap<String,HashMap<String,ABHotelFareValue>> faresList;
    private String status;

    public HashMap<String, HashMap<String, ABHotelFareValue>> getFaresList() {
        return faresList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setFaresList(HashMap<String, HashMap<String, ABHotelFareValue>> faresList) {
        this.faresList = faresList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
