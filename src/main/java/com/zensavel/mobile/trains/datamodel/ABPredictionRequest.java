/*
 * Request body for a prediction lookup that adds journey date, station codes, quota, source, PNR,
 * class, train number and booking and current status to the fields inherited from ABBaseRequest.
 * Every value is a string and is passed on as set, with no checks.
 */
package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.datamodel.ABBaseRequest;
import com.google.gson.annotations.SerializedName;

public class ABPredictionRequest extends ABBaseRequest {
    private String doj;
    private String fromStnCode;
    private String toStnCode;
    private String quota;
    private String source;
    private String pnr;
    /**
     * Java does not allow a field named class, so the field is named classType and Gson's
     * SerializedName annotation maps it to the JSON key "class" for both reading and writing.
     */
    @SerializedName("class")
    private String classType;
    private String trainNumber;

    /**
     * Booking status and current status are separate strings, and neither is derived from the
     * other.
     */
    private String bookingStatus;
    private String currentStatus;

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getClassType() {
        return classType;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDoj() {
        return doj;
    }

    public String getFromStnCode() {
        return fromStnCode;
    }

    public String getPnr() {
        return pnr;
    }

    public String getQuota() {
        return quota;
    }

    public String getSource() {
        return source;
    }

    public String getToStnCode() {
        return toStnCode;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setFromStnCode(String fromStnCode) {
        this.fromStnCode = fromStnCode;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToStnCode(String toStnCode) {
        this.toStnCode = toStnCode;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }
}
