/*
 * Serializable request carrying a payment gateway's callback result: description, signature,
 * status, amount, currency code, transaction date, custom information, seller and gateway order
 * ids, a success value, request id and reason code. It also carries device and app fields (imei,
 * version, prd, key), a fastfilmzcheck value and two refapi fields. Only amount, refapi and
 * rtn_refapi have getters; every other field can only be written here.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class AmazonGatewayRequest implements Serializable {
    /**
     * Every value, including amount, isSuccess and transactionDate, is a String that nothing here
     * parses or validates. Unlike in ABTripWriteFeedBackRequest, imei, version and key are not
     * transient, so they are serialised with the rest.
     */
    private String description, signature, status, amount, currencyCode, transactionDate, customInformation,
            sellerOrderId, isSuccess, amazonOrderId, requestId, reasonCode,
            imei, version, prd, key, fastfilmzcheck ;
    /**
     * The long constructor sets rtn_refapi as its last argument but never sets refapi; only
     * setRefapi fills it.
     */
    private String refapi,rtn_refapi;

    /**
     * Leaves every field null, ready to be filled through the setters.
     */
    public AmazonGatewayRequest() {

    }

    public String getAmount() {
        return amount;
    }

    public String getRefapi() {
        return refapi;
    }

    public String getRtn_refapi() {
        return rtn_refapi;
    }

    public void setAmazonOrderId(String amazonOrderId) {
        this.amazonOrderId = amazonOrderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCustomInformation(String customInformation) {
        this.customInformation = customInformation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFastFilmzcheck(String fastfilmzcheck) {
        this.fastfilmzcheck = fastfilmzcheck;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setRefapi(String refapi) {
        this.refapi = refapi;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRtn_refapi(String rtn_refapi) {
        this.rtn_refapi = rtn_refapi;
    }

    public void setSellerOrderId(String sellerOrderId) {
        this.sellerOrderId = sellerOrderId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Assigns the first seventeen fields in declaration order and then rtn_refapi. Because all
     * eighteen parameters are Strings, a swapped pair still compiles, so check positions at each
     * call.
     */
    public AmazonGatewayRequest(String description, String signature, String status, String amount, String currencyCode, String transactionDate, String customInformation, String sellerOrderId, String isSuccess, String amazonOrderId, String requestId, String reasonCode, String imei, String version, String prd, String key, String fastfilmzcheck, String rtn_refapi) {
        this.description = description;
        this.signature = signature;
        this.status = status;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.transactionDate = transactionDate;
        this.customInformation = customInformation;
        this.sellerOrderId = sellerOrderId;
        this.isSuccess = isSuccess;
        this.amazonOrderId = amazonOrderId;
        this.requestId = requestId;
        this.reasonCode = reasonCode;
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.key = key;
        this.fastfilmzcheck = fastfilmzcheck;
        this.rtn_refapi = rtn_refapi;
    }

}
