/*
 * Holds a PNR lookup reply as three mutable fields, a message string, a status string and an
 * ABTrainPNRDetailsModel, each stored and returned exactly as given and null until set.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABTrainPNRResponse {

    private String message;
    private ABTrainPNRDetailsModel response;
    private String status;

    public String getMessage() {
        return message;
    }

    public ABTrainPNRDetailsModel getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(ABTrainPNRDetailsModel response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
