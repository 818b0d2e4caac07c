/*
 * Collects device and app identifiers through setters only. No getters exist, so within these
 * files the values are written and never read back, and any field left unset stays null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABTwidPaymentRequest implements Serializable {
    private String cleverTapUserId;
    private String deviceToken;
    /**
     * imei, deviceToken and pushToken are three separate strings; setting one never fills another.
     */
    private String imei;
    private String version;
    private String prd;
    private String pushToken;

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
