/*
 * Request body built by setters alone; there are no getters, and any field left unset stays null.
 * Each setter only assigns its field with no checks, so calls can come in any order and a later
 * call overwrites an earlier one.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABBusInfoRequest implements Serializable {
    private String api;
    private String cleverTapUserId;
    private String deviceToken;
    private String jdate;
    private String prd;
    private String pushToken;
    private String safetyImgMapID;
    private String serviceKey;
    private String travelPartnerKey;

    public void setApi(String api) {
        this.api = api;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The value is kept exactly as passed; no date format is checked.
     */
    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setSafetyImgMapID(String safetyImgMapID) {
        this.safetyImgMapID = safetyImgMapID;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setTravelPartnerKey(String travelPartnerKey) {
        this.travelPartnerKey = travelPartnerKey;
    }
}
