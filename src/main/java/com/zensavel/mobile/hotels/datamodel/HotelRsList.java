/*
 * A serializable pair of strings, id and stype, with plain accessors.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class HotelRsList implements Serializable {
    private String id;
    private String stype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }
}
