/*
 * Serializable amenity entry holding an id, a name, image text and a selection flag.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

/**
 * An amenity of a hired bus; isAmenitiesSelected marks it chosen in the filter.
 */
public class ABHireBusAmenities implements Serializable {
    private Double amid;
    private String name;
    private String image;
    /**
     * A primitive, so it reads false until set and can never be null. Its setter and getter drop
     * the field's "is" prefix.
     */
    private boolean isAmenitiesSelected;

    public Double getAmid() {
        return amid;
    }

    public void setAmid(Double amid) {
        this.amid = amid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAmenitiesSelected() {
        return isAmenitiesSelected;
    }

    public void setAmenitiesSelected(boolean isAmenitiesSelected) {
        this.isAmenitiesSelected = isAmenitiesSelected;
    }
}
