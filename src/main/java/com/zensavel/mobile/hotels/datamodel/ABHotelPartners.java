package com.zensavel.mobile.hotels.datamodel;

import com.orm.d_2;

import java.io.Serializable;

/**
 * Serializable; if d_2 is not, its fields are skipped and d_2 needs an accessible no-arg
 * constructor.
 */
public class ABHotelPartners extends d_2 implements Serializable{
    private String api_id;
    private String api_name;

    public String getApi_id() {
        return api_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }
}
