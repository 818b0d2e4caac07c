/*
 * Request body for sending trip feedback: order and reference ids, an overall rating, free-text
 * comments, per-item ratings as string maps, and device and push identifiers. imei, version and
 * key are transient, so serialisers that honour that modifier, such as Gson with default settings,
 * leave them out of the body and they exist only in memory.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;
import java.util.Map;

public class ABTripWriteFeedBackRequest{
    /**
     * These three can be set but have no getters, and being transient they are not written out
     * with the other fields.
     */
    private transient String imei,version,key;
    /**
     * comments, prd and reference have setters but no getters, so once set they are read only by
     * serialisation.
     */
    private String prd,comments,reference,order_no,api_id,overall_rating,deep_link_token,cleverTapUserId,pushToken,deviceToken;
    /**
     * Each map is one rating entry from string keys to string values; the key names are not fixed
     * by this class.
     */
    private ArrayList<Map<String,String>> ratings;



    public ABTripWriteFeedBackRequest(){

    }



    public String getApi_id() {
        return api_id;
    }

    public String getDeep_link_token() {
        return deep_link_token;
    }

   public String getDeviceToken(){
            return deviceToken;
            }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }


    public String getOrder_no() {
        return order_no;
    }

    public String getOverall_rating() {
        return overall_rating;
    }

    public String getPushToken(){
        return pushToken;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDeep_link_token(String deep_link_token) {
        this.deep_link_token = deep_link_token;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOverall_rating(String overall_rating) {
        this.overall_rating = overall_rating;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setRatings(ArrayList<Map<String, String>> ratings) {
        this.ratings = ratings;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves cleverTapUserId, pushToken and deviceToken null; set them through their setters. The
     * parameter order differs from the field order, with prd and key between version and comments.
     * Since every parameter except ratings is a String, a misplaced argument still compiles.
     */
    public ABTripWriteFeedBackRequest(String imei, String version, String prd, String key, String comments, String reference, String order_no, String api_id, String overall_rating, String deep_link_token, ArrayList<Map<String, String>> ratings) {
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.key = key;
        this.comments = comments;
        this.reference = reference;
        this.order_no = order_no;
        this.api_id = api_id;
        this.overall_rating = overall_rating;
        this.deep_link_token = deep_link_token;
        this.ratings = ratings;
    }

}
