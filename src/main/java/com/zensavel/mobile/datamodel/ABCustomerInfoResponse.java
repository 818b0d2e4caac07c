/*
 * Read-only customer lookup result whose fields are all Strings. Nothing here validates or
 * reshapes them: every getter, getOtp and getPhone included, returns exactly what was stored, or
 * null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABCustomerInfoResponse implements Serializable {
    private String email;
    private String hidden_msg;
    private String name;
    private String otp;
    private String phone;
    private String status;
    private String user_id;

    public String getEmail() {
        return email;
    }

    public String getHidden_msg() {
        return hidden_msg;
    }

    public String getName() {
        return name;
    }

    public String getOtp() {
        return otp;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }
}
