/*
 * Carries the parameters of a seat-layout request as strings. It is filled either through the
 * ten-argument constructor or one field at a time with setters. Most fields have setters but no
 * getters, so outside code reads them back only through serialization or reflection. The whole
 * object is Java-serializable except the two transient fields.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABSeatLayoutRequest implements Serializable {
    private String serviceKey;
    private String api;
    private String sourceid;
    private String destinationid;
    private String jdate;
    private String prd;
    /**
     * transient drops imei and version from Java serialization, so a deserialized copy has both
     * null even when they were set before writing.
     */
    private transient String imei;
    private transient String version;
    private String isCatCardChecked;
    private String deviceToken;
    private String isSingleLady;
/**
 * Declares two fields in one statement. Both default to null, and the constructor sets neither.
 */
private String disableFF,pushToken;
    private String cleverTapUserId;
    private String isReturnJourney;

    /**
     * Leaves every field null, so each value must come from a setter.
     */
    public ABSeatLayoutRequest() {

    }

    /**
     * Sets ten fields, while api, disableFF, pushToken, cleverTapUserId and isReturnJourney stay
     * null until their setters run. serviceKey is the fifth argument although it is the first
     * field. All ten parameters are String, so the compiler does not catch arguments passed in the
     * wrong order.
     */
    public ABSeatLayoutRequest(String sourceid, String destinationid, String jdate, String prd, String serviceKey, String imei, String version, String isCatCardChecked, String deviceToken, String isSingleLady) {
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        this.jdate = jdate;
        this.prd = prd;
        this.serviceKey = serviceKey;
        this.imei = imei;
        this.version = version;
        this.isCatCardChecked = isCatCardChecked;
        this.deviceToken = deviceToken;
        this.isSingleLady = isSingleLady;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setSourceId(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setDestinationId(String destinationid) {
        this.destinationid = destinationid;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsCatCardChecked(String isCatCardChecked) {
        this.isCatCardChecked = isCatCardChecked;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getIsSingleLady() {
        return isSingleLady;
    }

    public void setIsSingleLady(String isSingleLady) {
        this.isSingleLady = isSingleLady;
    }

    public String getDisableFF() {
        return disableFF;
    }

    public void setDisableFF(String disableFF) {
        this.disableFF = disableFF;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public String getIsReturnJourney() {
        return isReturnJourney;
    }

    public void setIsReturnJourney(String isReturnJourney) {
        this.isReturnJourney = isReturnJourney;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
