/*
 * Serializable wrapper around a cancel-train reply, holding a status string, a message and the
 * ABCancelData payload. The payload may be null, so callers need to check it before reading it.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABCancelTrainResponse implements Serializable
{
    private String status;
    private String message;
    private ABCancelData canceldata;

    public ABCancelData getCanceldata() {
        return canceldata;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setCanceldata(ABCancelData canceldata) {
        this.canceldata = canceldata;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
