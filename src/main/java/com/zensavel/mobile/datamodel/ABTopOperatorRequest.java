/*
 * Write-only request for a source and destination pair, given both as names (src, dest) and as ids
 * (src_id, dest_id). It also carries the user id and device, push, version and prd identifiers. No
 * getters exist, so the values only leave through the object as a whole. Each setter overwrites
 * its one field, and any field left unset stays null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABTopOperatorRequest implements Serializable {
    private String cleverTapUserId;
    private String dest;
    private String dest_id;
    private String deviceToken;
    private String imei;
    private String version;
    private String prd;
    private String pushToken;
    private String src;
    private String src_id;
    private String userid;

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setDest_id(String dest_id) {
        this.dest_id = dest_id;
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

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrc_id(String src_id) {
        this.src_id = src_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
