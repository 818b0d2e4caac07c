/*
 * Carries the parameters for fetching a booked ticket: order and contact identifiers, route ids,
 * device data and several check flags, all held as Strings. It can be filled through the
 * 11-argument constructor or through the no-argument constructor and setters. Fields outside the
 * constructor's parameters, such as the check flags, pushToken, cleverTapUserId, isEnabledWhatsApp
 * and primeId, stay null until their setters run. The class does not implement Serializable.
 */
package com.zensavel.mobile.datamodel;

public class GetTicketRequest {

    /**
     * rtn_api is a separate field from api, and the two are set independently.
     */
    private String rtn_api;
    private String api;
    private String order_id;
    private String phonenum;
    private String emailid;
    /**
     * abhiprimecheck, precancelcheck and insuranceCheck are flags stored as text, so their meaning
     * depends on the string the caller puts in.
     */
    private String abhiprimecheck;
    private String pushToken;
    private String precancelcheck;
    private String insuranceCheck;
    private String cleverTapUserId;
    private String prd;
    private String isEnabledWhatsApp;

    public String getPrimeId() {
        return primeId;
    }

    public void setPrimeId(String primeId) {
        this.primeId = primeId;
    }

    private String primeId;


    /**
     * imei and version are marked transient, so any serialization that honours the modifier leaves
     * them out. They are still stored in memory through the constructor or setters.
     */
    private transient String imei;
    private transient String version;
    private String deviceToken;

    public String getRtn_api() {
        return rtn_api;
    }

    public String getOrder_id() {
        return order_id;
    }

    public GetTicketRequest() {
    }

    /**
     * Takes 11 Strings in a fixed order. Because every argument is a String, swapping two
     * arguments, such as sourceid and destinationid, still compiles and silently mixes up the
     * route.
     */
    public GetTicketRequest(String rtn_api, String api, String order_id, String phonenum, String emailid, String imei, String version,String prd,String deviceToken, String sourceid, String destinationid) {

        this.rtn_api = rtn_api;
        this.api = api;
        this.order_id = order_id;
        this.phonenum = phonenum;
        this.emailid = emailid;
        this.imei= imei;
        this.version= version;
        this.prd = prd;
        this.deviceToken = deviceToken;
        this.sourceid = sourceid;
        this.destinationid = destinationid;
    }

    /**
     * sourceid and destinationid are declared after the constructor that assigns them; field order
     * does not matter in Java.
     */
    private String sourceid;

    public String getSourceid() {
        return sourceid;
    }

    public String getDestinationid() {
        return destinationid;
    }

    private String destinationid;

    public void setRtn_api(String rtn_api) {
        this.rtn_api = rtn_api;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setDestinationid(String destinationid) {
        this.destinationid = destinationid;
    }
    /**
     * Writes the emailid field even though the method name uses a different capitalisation.
     */
    public void setEmailId(String emailid) {

        this.emailid = emailid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public void setPrd(String prd){
        this.prd = prd;
    }

    public String getAbhiprimecheck() {
        return abhiprimecheck;
    }

    public void setAbhiprimecheck(String abhiprimecheck) {
        this.abhiprimecheck = abhiprimecheck;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPrecancelcheck() {
        return precancelcheck;
    }

    public void setPrecancelcheck(String precancelcheck) {
        this.precancelcheck = precancelcheck;
    }

    public String getInsuranceCheck() {
        return insuranceCheck;
    }

    public void setInsuranceCheck(String insuranceCheck) {
        this.insuranceCheck = insuranceCheck;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public String getIsEnabledWhatsApp() {
        return isEnabledWhatsApp;
    }

    public void setIsEnabledWhatsApp(String isEnabledWhatsApp) {
        this.isEnabledWhatsApp = isEnabledWhatsApp;
    }
}
