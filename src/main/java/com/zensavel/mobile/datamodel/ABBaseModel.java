/*
 * Holds device, session and user values as a mutable bean. imei, version and key are marked
 * transient, so serializers that honour the keyword leave them out. The nine-argument constructor
 * sets the core identity fields, and the rest, such as api, amount and pg, are filled in later
 * through setters.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class ABBaseModel {

    /**
     * There are no getters for these, so once set they are visible only inside this class. Gson
     * with default settings and Java serialization both skip transient fields.
     */
    private transient String imei;
    private transient String version;
    /**
     * Unlike its neighbours, prd is not transient, so it is serialized even though it also has
     * only a setter.
     */
    private String prd;
    private transient String key;
    private String deviceToken;
    private String isFullOffers;
    private String primeId;
    /**
     * Stored and returned as the same list reference. It stays null until setPg is called, since
     * the constructor does not take it.
     */
    private   ArrayList<String>pg;

    public String getAmount() {
        return amount;
    }

    public String getApi() {
        return api;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getRtn_api() {
        return rtn_api;
    }

    /**
     * api, rtn_api, amount, customerName and emailID sit between accessor methods but are ordinary
     * fields. The constructor sets none of them.
     */
    private String api;
    private String rtn_api;

    private String mobileNum;
    private String amount;

    public String getCustomerName() {
        return customerName;
    }

    private String customerName;
    private String emailID;

    public String getPrimeId() {
        return primeId;
    }

    public void setPrimeId(String primeId) {
        this.primeId = primeId;
    }

    private String authenticate;

    private String cleverTapUserId;
    private String pushToken;

    public ArrayList<String> getPg() {
        return pg;
    }

    public String getIsFullOffers() {
        return isFullOffers;
    }

    public void setIsFullOffers(String isFullOffers) {

        this.isFullOffers = isFullOffers;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }
    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }
    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setRtn_api(String rtn_api) {
        this.rtn_api = rtn_api;
    }


    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
    public void setPg(ArrayList<String> pg) {
        this.pg = pg;
    }

    /**
     * The parameter order is imei, version, prd, key, deviceToken, isFullOffers, primeId,
     * authenticate, mobileNum. No argument is checked. cleverTapUserId, pushToken, pg and the
     * payment fields remain null.
     */
    public ABBaseModel(String imei, String version, String prd, String key, String deviceToken, String isFullOffers, String primeId, String authenticate, String mobileNum) {
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.key = key;
        this.deviceToken = deviceToken;
        this.isFullOffers = isFullOffers;
        this.primeId=primeId;
        this.authenticate=authenticate;
        this.mobileNum=mobileNum;
    }

    /**
     * Leaves every field null, and callers fill it through the setters.
     */
    public ABBaseModel() {
    }
}
