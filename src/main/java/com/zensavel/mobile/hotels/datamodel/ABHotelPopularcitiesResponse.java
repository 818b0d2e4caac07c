/*
 * Carries a message, a status and a list of PopularCitiesList entries through unchecked getters
 * and setters; status is a String, so callers compare text.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;

public class ABHotelPopularcitiesResponse {
    private String message;
    private String status;
    /**
     * The getter returns this list itself, null until set.
     */
    private ArrayList<PopularCitiesList> popularCities;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<PopularCitiesList> getPopularCities() {
        return popularCities;
    }

    public void setPopularCities(ArrayList<PopularCitiesList> popularCities) {
        this.popularCities = popularCities;
    }
}
