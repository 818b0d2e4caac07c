/*
 * Holds the values of a request that adds money, as a mutable Serializable bean: key, prd, version
 * and imei, the amount, card fields or a virtual address, device and push tokens, and a flag. It
 * is filled either by the 14-argument constructor or by setters after the no-argument constructor.
 * The constructor never sets cleverTapUserId, pushToken or is_add_money, so those stay null or
 * false until their setters run.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

/**
 * Uses some of the same field names as ABPaymentRequest, such as name_on_card, number,
 * payment_mode and is_add_money, but the two classes share no state.
 */
public class ABPaymentRequestAddMoney implements Serializable {
    private String key;
    private String prd;
    private String version;
    private String imei;
    private String amount;
    private String cardtype;
    private String cvv;
    private String expdate;
    private String name_on_card;
    private String number;
    private String payment_mode;
    private String virtualAddress;
    private String deviceToken;

    /**
     * Leaves every field at its default, null or false, for the setters to fill.
     */
    public ABPaymentRequestAddMoney() {
    }

    /**
     * getCardType and setCardType read and write the field spelled cardtype.
     */
    public String getCardType() {
        return cardtype;
    }

    public String getCard_token() {
        return card_token;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getCvv() {
        return cvv;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * getExpDate and setExpDate map onto the field expdate.
     */
    public String getExpDate() {
        return expdate;
    }

    public String getName_on_card() {
        return name_on_card;
    }

    public String getNumber() {
        return number;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPushToken() {
        return pushToken;
    }

    public boolean isIs_add_money() {
        return is_add_money;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardType(String cardType) {
        this.cardtype = cardType;
    }

    public void setCard_token(String card_token) {
        this.card_token = card_token;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setExpDate(String expDate) {
        this.expdate = expDate;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIs_add_money(boolean is_add_money) {
        this.is_add_money = is_add_money;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    /**
     * Declared after the methods that use it, which Java allows because field scope covers the
     * whole class.
     */
    private String pushToken;


    private String cleverTapUserId;
    private String card_token;
    /**
     * Starts false, and only setIs_add_money changes it.
     */
    private boolean is_add_money;

    /**
     * Takes 14 positional String arguments, so the argument order must match exactly. For example,
     * the sixth argument, cardType, goes into cardtype.
     */
    public ABPaymentRequestAddMoney(String key, String prd, String version, String imei, String amount, String cardType,
                                    String cvv, String expdate, String name_on_card, String number, String payment_mode,
                                    String virtualAddress, String deviceToken, String card_token) {
        this.key = key;
        this.prd = prd;
        this.version = version;
        this.imei = imei;
        this.amount = amount;
        this.cardtype = cardType;
        this.cvv = cvv;
        this.expdate = expdate;
        this.name_on_card = name_on_card;
        this.number = number;
        this.payment_mode = payment_mode;
        this.virtualAddress = virtualAddress;
        this.deviceToken = deviceToken;
        this.deviceToken = deviceToken;
        // card_token is the last constructor argument, and setCard_token can later replace it.
        this.card_token = card_token;
    }
}
