/*
 * Result of a boarding point change: a status and message, the new point's name and code, and
 * whether the boarding point changed. Every field is a string with a plain getter and setter, so
 * nothing is parsed or checked here.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABTrainUpdateBoardingPointResponse implements Serializable {
    private String status;
    private String message;
    private String boarding_point_name;
    private String boarding_point_code;
    /**
     * This flag is kept as the text received, not converted to a boolean, so readers must compare
     * its string value.
     */
    private String isBoardingChanged;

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

    public String getBoarding_point_name() {
        return boarding_point_name;
    }

    public void setBoarding_point_name(String boarding_point_name) {
        this.boarding_point_name = boarding_point_name;
    }

    public String getBoarding_point_code() {
        return boarding_point_code;
    }

    public void setBoarding_point_code(String boarding_point_code) {
        this.boarding_point_code = boarding_point_code;
    }

    public String getIsBoardingChanged() {
        return isBoardingChanged;
    }

    public void setIsBoardingChanged(String isBoardingChanged) {
        this.isBoardingChanged = isBoardingChanged;
    }
}
