/*
 * Pairs two location strings with a selection flag that defaults to false.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class LocationFilterModel implements Serializable{

    private boolean is_locationSelected;
    private String loc, loc_hash;


    public boolean getIs_locationSelected() {
        return is_locationSelected;
    }

    public String getLoc() {
        return loc;
    }

    public String getLoc_hash() {
        return loc_hash;
    }

    public void setIs_locationSelected(boolean is_locationSelected) {
        this.is_locationSelected = is_locationSelected;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setLoc_hash(String loc_hash) {
        this.loc_hash = loc_hash;
    }

    /**
     * Joins loc_hash then loc with no separator, and a null field prints as "null". For example,
     * loc_hash "ab" with loc "cd" gives "abcd", and an unset object gives "nullnull".
     */
    @Override
    public String toString() {
        return loc_hash+loc;
    }
}
