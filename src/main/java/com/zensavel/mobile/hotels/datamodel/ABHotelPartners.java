package com.zensavel.mobile.hotels.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Serializable; if SugarRecord is not, its fields are skipped and SugarRecord needs an accessible no-arg
 * constructor.
 */
public class ABHotelPartners extends SugarRecord implements Serializable{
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
