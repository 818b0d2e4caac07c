/*
 * Holds the two filter lists a search offers, bus makes and amenities. The getters return the
 * lists themselves, so ticking an entry changes this model directly.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusFilterModel implements Serializable {
    private ArrayList<ABHireBusBusMakeFilterModel> busMakeFilterList;
    /**
     * Amenity entries are ABHireBusAmenities; like the make list, this field is null until set.
     */
    private ArrayList<ABHireBusAmenities> amenitiesFilterList;

    public ArrayList<ABHireBusBusMakeFilterModel> getBusMakeFilterList() {
        return busMakeFilterList;
    }

    public void setBusMakeFilterList(ArrayList<ABHireBusBusMakeFilterModel> busMakeFilterList) {
        this.busMakeFilterList = busMakeFilterList;
    }

    public ArrayList<ABHireBusAmenities> getAmenitiesFilterList() {
        return amenitiesFilterList;
    }

    public void setAmenitiesFilterList(ArrayList<ABHireBusAmenities> amenitiesFilterList) {
        this.amenitiesFilterList = amenitiesFilterList;
    }
}
