/*
 * A serializable status-and-message pair with plain accessors and no logic of its own.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class ABHotelOTPSuccessResponse implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
