/*
 * Mutable request for the boarding points of a train, holding the route codes, class, journey date
 * and train number plus device, push and user identifiers. Fields are set one by one through
 * setters, and none is required by this class.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABTrainBoardingPointRequest {
    private String fromStnCode;
    private String toStnCode;
    private String classType;
    private String deviceToken;
    /**
     * Marked transient: Java serialization and Gson's default settings both skip such fields, so
     * version stays readable through its getter but is left out of that output.
     */
    private transient String version;
    private String pushToken;
    private String cleverTapUserId;
    private String trainNumber;
    /**
     * Stored as a string and sent as set; this class does not check it.
     */
    private String authenticate;
    private String prd;
    /**
     * Transient for the same reason as version, so imei is held on the object but left out of both
     * serialized forms.
     */
    private transient String imei;
    private String journeyDate;

    public String getAuthenticate() {
        return authenticate;
    }

    public String getClassType() {
        return classType;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getFromStnCode() {
        return fromStnCode;
    }

    public String getImei() {
        return imei;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getPrd() {
        return prd;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getToStnCode() {
        return toStnCode;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setFromStnCode(String fromStnCode) {
        this.fromStnCode = fromStnCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setToStnCode(String toStnCode) {
        this.toStnCode = toStnCode;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
