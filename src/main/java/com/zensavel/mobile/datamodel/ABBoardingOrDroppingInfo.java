/*
 * Stores one boarding or dropping point as a Sugar ORM record that can also be passed around as
 * Serializable. Its five place fields are fixed at construction, and only the formatted time can
 * change later.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABBoardingOrDroppingInfo extends SugarRecord implements Serializable {

    private String placeName;
    private String placeTime;
    private String placeId;
    private String mapID;
    private String landMark;
    /**
     * Not set by the constructor, so it is null until setPlaceTimeTwfFormat runs, while placeTime
     * keeps the value as given.
     */
    private String placeTimeTwfFormat;

    public ABBoardingOrDroppingInfo(String placeName, String placeTime, String placeId, String mapID, String landMark) {
        this.placeName = placeName;
        this.placeTime = placeTime;
        this.placeId = placeId;
        this.mapID = mapID;
        this.landMark = landMark;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getMapID() {
        return mapID;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    /**
     * The no-argument form that Sugar ORM uses to build records loaded from the table. Every field
     * starts null.
     */
    public ABBoardingOrDroppingInfo() {
    }

    public String getPlaceTimeTwfFormat() {
        return placeTimeTwfFormat;
    }

    public void setPlaceTimeTwfFormat(String placeTimeTwfFormat) {
        this.placeTimeTwfFormat = placeTimeTwfFormat;
    }
}
