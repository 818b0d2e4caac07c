/*
 * A Serializable request header carrying device, version, product, key and token strings, plus an
 * optional mobile number and ticket number. No field is transient, so every one is included when
 * the object is serialized.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABBaseRequest implements Serializable
{
    private String imei;

    private String mobile;

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  private String version;
    private String prd;
    private String key;
    private String deviceToken;
    private String cleverTapUserId;

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    /**
     * Set only through setTicket_no, since no constructor takes it.
     */
    private String ticket_no;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrd() {
        return prd;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
    private String pushToken;

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }


    /**
     * Sets five header fields. mobile, ticket_no, cleverTapUserId and pushToken stay null until
     * their setters are called.
     */
    public ABBaseRequest(String imei, String version, String prd, String key, String deviceToken) {
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.key = key;
        this.deviceToken = deviceToken;
    }
    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }
    /**
     * Leaves every field null, for callers that assign them one by one.
     */
    public ABBaseRequest() {
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


}
