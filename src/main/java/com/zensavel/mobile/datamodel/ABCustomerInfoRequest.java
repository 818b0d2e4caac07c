/*
 * Collects the identifiers that go with a customer-info request: order id, mobile number, device
 * and push tokens, app version, a key, prd and a user id, each as a String. A caller creates it
 * empty and fills it through the setters. Nothing here validates, trims or combines the values.
 */
package com.zensavel.mobile.datamodel;

/**
 * Unlike the other models here, this class neither extends SugarRecord nor implements Serializable. It
 * cannot be passed where Java serialization is required. Every field starts null and is set one by
 * one.
 */
public class ABCustomerInfoRequest {
    private String orderId;
    private String mobile;
    private String imei;
    private String version;
    private String prd;
    private String key;
    private String pushToken;
    private String deviceToken;
    /**
     * Each field has exactly one getter and one setter, all plain assignments, so the object keeps
     * whatever strings it is given, including empty ones.
     */
    private String cleverTapUserId;

    public ABCustomerInfoRequest() {
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }
    public String getDeviceToken() {
        return deviceToken;
    }
    public String getImei() {
        return imei;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getMobile() {
        return mobile;
    }
    public String getPrd() {
        return prd;
    }
    public String getPushToken() {
        return pushToken;
    }
    public String getVersion() {
        return version;
    }
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
    public void setCleverTapUserId(String cleverTapUserId) { this.cleverTapUserId = cleverTapUserId; }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setPrd(String prd) {
        this.prd = prd;
    }
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
    public void setVersion(String version) {
        this.version = version;
    }
}
