/*
 * Groups location filters and amenity filters into two lists behind plain accessors.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHotelFilterModel implements Serializable {
    private ArrayList<LocationFilterModel> locationlist;
    /**
     * The getter hands back the stored list itself, so changes through it change this model; both
     * lists stay null until set.
     */
    private ArrayList<AmenitiesFilterModel> amentiesList;

    public ArrayList<AmenitiesFilterModel> getAmentiesList() {
        return amentiesList;
    }

    public ArrayList<LocationFilterModel> getLocationlist() {
        return locationlist;
    }

    public void setAmentiesList(ArrayList<AmenitiesFilterModel> amentiesList) {
        this.amentiesList = amentiesList;
    }

    public void setLocationlist(ArrayList<LocationFilterModel> locationlist) {
        this.locationlist = locationlist;
    }
}
