/*
 * Holds the parameters of one service search: source and destination ids and names, journey date,
 * filters, device and push tokens, and several related keys. Values come either from the
 * eight-argument constructor or one by one from setters, and nothing here validates or combines
 * them. imei and version are transient, so Java serialization leaves them out.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABServiceRequest implements Serializable{

    private String sourceid;
    private String destinationid;
    private String jdate;
    private String filters;
    /**
     * transient, so a deserialized copy has imei and version null even if they were set before
     * serialization.
     */
    private transient String imei;
    private transient String version;
    private String prd;
    private String deviceToken;

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * pushToken and travelPartnerKey are set only through their setters; no constructor takes
     * them.
     */
    private String pushToken;
    private String travelPartnerKey;



    //Getter Methods

    public String getTravelPartnerKey() {
        return travelPartnerKey;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getDestinationid() {
        return destinationid;
    }

    public String getJdate() {
        return jdate;
    }

    public String getFilters() {
        return filters;
    }

    public String getImei() {
        return imei;
    }

    public String getVersion() {
        return version;
    }

    public String getPrd() {
        return prd;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    //Setter Methods

    public void setTravelPartnerKey(String travelPartnerKey) {
        this.travelPartnerKey = travelPartnerKey;
    }

    /**
     * The setter names use Id while the field and getter use id, as in getSourceid; both refer to
     * the same field, and the same applies to setDestinationId.
     */
    public void setSourceId(String sourceId) {
        this.sourceid = sourceId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationid = destinationId;
    }

    /**
     * Stores the date string exactly as given; no format is parsed or enforced.
     */
    public void setJdate(String dateOfJourney) {
        this.jdate = dateOfJourney;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setImei(String imeiOfDevice) {
        this.imei = imeiOfDevice;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    private String sourceName;
    private String destinationName;
    private String serviceKey;
    /**
     * Like sourceName, destinationName and serviceKey, these two fields are set only through
     * setters.
     */
    private String isReturnJourney,cleverTapUserId;

    public String getIsReturnJourney() {
        return isReturnJourney;
    }

    public void setIsReturnJourney(String isReturnJourney) {
        this.isReturnJourney = isReturnJourney;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    /**
     * Leaves every field null until setters run.
     */
    public ABServiceRequest(){

    }
    //Constructor
    public ABServiceRequest(String sourceid, String destinationid, String jdate, String filters, String imei,
                            String version, String prd, String deviceToken){
        // Assigns the eight arguments as given. pushToken, travelPartnerKey, the names,
        // serviceKey, isReturnJourney and the last id field stay null.
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        this.jdate = jdate;
        this.filters = filters;
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.deviceToken = deviceToken;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }
}
