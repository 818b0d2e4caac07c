/*
 * Mutable request object for cancelling a train booking. It carries device and user identifiers,
 * contact details, the payment and refund choices, the optional UPI fields and the list of
 * ABCancelDetails entries to cancel. Unlike the other cancellation models in this package it does
 * not implement Serializable, so it cannot be put into an Intent or Bundle as a Serializable.
 */
package com.zensavel.mobile.trains.datamodel;

import java.util.ArrayList;

public class ABCancelTrainRequest
{
    private String imei;
    private String version;
    /**
     * The field name starts with a capital letter while the setter's parameter is emailID; any
     * reflection-based serializer takes the field name as it stands, so renaming the field changes
     * its key.
     */
    private String EmailID;
    private String deviceToken;
    private String cleverTapUserId;
    private String pushToken;
    private String payment_mode;
    private String bookingId;
    private String mobileNo;
    private String prd;
    /**
     * Kept as a string rather than a boolean, so whatever text the caller sets is passed on as it
     * is and is never checked here.
     */
    private String add_to_wallet;
    private String key;
    /**
     * Lists the entries to cancel; the setter stores the caller's list by reference, so later
     * changes to that list change this request as well.
     */
    private ArrayList<ABCancelDetails> cancel_details;
    /**
     * UPI id and name are plain optional strings and stay null unless they are set; nothing here
     * ties them to payment_mode.
     */
    private String upiId;
    private String upiName;

    public String getAdd_to_wallet() {
        return add_to_wallet;
    }

    public String getKey() {
        return key;
    }

    public void setAdd_to_wallet(String add_to_wallet) {
        this.add_to_wallet = add_to_wallet;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getBookingId() {
        return bookingId;
    }

    public ArrayList<ABCancelDetails> getCancel_details() {
        return cancel_details;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getImei() {
        return imei;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPrd() {
        return prd;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getUpiId() {
        return upiId;
    }

    public String getUpiName() {
        return upiName;
    }

    public String getVersion() {
        return version;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCancel_details(ArrayList<ABCancelDetails> cancel_details) {
        this.cancel_details = cancel_details;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public void setUpiName(String upiName) {
        this.upiName = upiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
