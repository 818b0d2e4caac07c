/*
 * Holds thirteen string fields naming a location and a hotel, plus an integer hotelCount, all
 * exposed through plain getters and setters with no validation. It is Serializable and declares no
 * serialVersionUID. Changing the field list therefore changes the computed identifier, and
 * previously serialized objects no longer deserialize.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class PopularCitiesList implements Serializable {

    /**
     * Every string starts null. city_name and c_name are separate fields, and nothing here keeps
     * them, or any other pair, in step.
     */
    private String locationId,
    city_name,
    c_id,
    city_key,
    api_id,
    locationHash,
    c_name,
    search_name,
    pic,
    hotelId,
    hotelName,
    api_hotel_id,
    searchtype;

    /**
     * Defaults to 0, so a record whose count was never set reads the same as one reporting zero
     * hotels.
     */
    private int hotelCount;

    public String getLocationId() {
        return locationId;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getC_id() {
        return c_id;
    }

    public String getCity_key() {
        return city_key;
    }

    public String getApi_id() {
        return api_id;
    }

    public String getLocationHash() {
        return locationHash;
    }

    public String getC_name() {
        return c_name;
    }

    public String getSearch_name() {
        return search_name;
    }

    public String getPic() {
        return pic;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getApi_hotel_id() {
        return api_hotel_id;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public int getHotelCount() {
        return hotelCount;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setCity_key(String city_key) {
        this.city_key = city_key;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setLocationHash(String locationHash) {
        this.locationHash = locationHash;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setApi_hotel_id(String api_hotel_id) {
        this.api_hotel_id = api_hotel_id;
    }

    /**
     * Any text is accepted, so readers that branch on searchtype must match the exact stored
     * string.
     */
    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }

    /**
     * Negative values are stored as given, and nothing clamps the count.
     */
    public void setHotelCount(int hotelCount) {
        this.hotelCount = hotelCount;
    }
}
