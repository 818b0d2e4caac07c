/*
 * Carries a coupon reply: a status and a message, the nested coupon figures, a list of gateway
 * names with a success message, another message string and a login flag. Gson fills it from JSON
 * by field name. It implements Serializable, as does the nested ABCoupon, so the whole reply can
 * be passed along as one object.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ABCouponResponse implements Serializable {

    private ABCoupon coupon;
    /**
     * The list is stored and returned by reference, so edits made through getGateways show up in
     * this object. It stays null when the reply has no gateways key.
     */
    private ArrayList<String> gateways;
    private String getewaySuccessMessage;
    @SerializedName("isLoginRequire")
    @Expose
    private String isLoginRequired;
    private String message;
    private String nonRelatedPaymentOptionMessage;
    private String status;

    public ABCoupon getCoupon() {
        return coupon;
    }

    public ArrayList<String> getGateways() {
        return gateways;
    }

    public String getGetewaySuccessMessage() {
        return getewaySuccessMessage;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public String getMessage() {
        return message;
    }

    public String getNonRelatedPaymentOptionMessage() {
        return nonRelatedPaymentOptionMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setCoupon(ABCoupon coupon) {
        this.coupon = coupon;
    }

    public void setGateways(ArrayList<String> gateways) {
        this.gateways = gateways;
    }

    public void setGetewaySuccessMessage(String getewaySuccessMessage) {
        this.getewaySuccessMessage = getewaySuccessMessage;
    }

    public void setIsLoginRequired(String isLoginRequired) {
        this.isLoginRequired = isLoginRequired;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNonRelatedPaymentOptionMessage(String nonRelatedPaymentOptionMessage) {
        this.nonRelatedPaymentOptionMessage = nonRelatedPaymentOptionMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
