/*
 * Mutable response for a boarding-point lookup, holding a status, a message, a showTime value and
 * the list of ABTrainBaordingPointModel entries. The list may be null when the response carried
 * none.
 */
package com.zensavel.mobile.trains.datamodel;

import java.util.ArrayList;

public class ABTrainBoardingPointResponse {
    private String message;
    /**
     * Returned by reference, so sorting or filtering the result of getBoardingData changes this
     * response itself.
     */
    private ArrayList<ABTrainBaordingPointModel> boardingData;
    /**
     * Kept as a string and not interpreted here; any meaning given to it belongs to the code that
     * reads it.
     */
    private String showTime;
    private String status;

    public ArrayList<ABTrainBaordingPointModel> getBoardingData() {
        return boardingData;
    }

    public String getMessage() {
        return message;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getStatus() {
        return status;
    }

    public void setBoardingData(ArrayList<ABTrainBaordingPointModel> boardingData) {
        this.boardingData = boardingData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
