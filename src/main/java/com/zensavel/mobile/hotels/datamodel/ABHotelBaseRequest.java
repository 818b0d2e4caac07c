/*
 * Gathers every value that one hotel request may send as a single flat set of mostly string
 * fields. These cover stay dates, guest and room counts, hotel, room and rate codes, contact
 * details, amounts, a coupon code, tokens and lists of hotel ids. Callers fill only the fields a
 * given call needs, and unset fields stay null. The class is Serializable and its lists are
 * ArrayLists of strings, so an instance can be serialized whole. The transient fields at the end
 * are left out of both Java serialization and Gson's default output.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHotelBaseRequest implements Serializable {

    /**
     * Dates are held as text and no format is checked here, so the caller must produce whatever
     * format the receiving side expects.
     */
    private String checkin_date;
    private String checkout_date;
    private String api_id;
    private String city_id;
    private String room_id;
    /**
     * Guest and room counts are strings too, for example "2" rather than 2. They are sent quoted
     * and must be parsed before any arithmetic.
     */
    private String totAdult;
    private String totChild;
    /**
     * roomconfig is free text set by callers. This class neither builds it nor checks it against
     * totAdult, totChild or no_of_rooms.
     */
    private String roomconfig;
    private String hotel_id;
    private String orderNo;
    private String no_of_rooms;
    private String mobile;
    private String email;
    private String room_code;
    private String rate_plan_code;
    private String send_to_mobile;
    private String send_to_email;
    private String api_room_id;
    private String api_hotel_id;
    /**
     * Money values are strings as well, so no rounding or precision is applied here. The text is
     * sent exactly as it was set.
     */
    private String baseFare;
    private String finalAmount;
    private String abhiprimecheck;
    private String addAbhicash;
    private String hotel_name;
    private String coupon_code;
    private String prd;
    /**
     * room_discount and room_post_tax are strings here, while ABHotelBookingRequest keeps them as
     * long and double. Moving these values between the two classes therefore needs parsing.
     */
    private String room_discount;
    private String room_post_tax;
    private String otp;
    private String cleverTapUserId;
    private String pushToken;
    private String deviceToken;
    private String cityName;
    /**
     * These three id collections serialize as JSON arrays. The single-String id field after them
     * is sent as one value, so the caller must join several ids into one string.
     */
    private ArrayList<String> api_hotels_Ids;
    private ArrayList<String> yatra_hotel_Ids;
    private ArrayList<String> oyo_hotel_Ids;
    private String treebo_hotel_Ids;
    /**
     * childAges is one string, not a list, so the caller has to encode the ages of several
     * children into it.
     */
    private String childAges;

    public String getAbhiprimecheck() {
        return abhiprimecheck;
    }

    public String getAddAbhicash() {
        return addAbhicash;
    }

    public String getApi_hotel_id() {
        return api_hotel_id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this request.
     */
    public ArrayList<String> getApi_hotels_Ids() {
        return api_hotels_Ids;
    }

    public String getApi_id() {
        return api_id;
    }

    public String getApi_room_id() {
        return api_room_id;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public String getChildAges() {
        return childAges;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getImei() {
        return imei;
    }

    public String getKey() {
        return key;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNo_of_rooms() {
        return no_of_rooms;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOtp() {
        return otp;
    }

    public ArrayList<String> getOyo_hotel_Ids() {
        return oyo_hotel_Ids;
    }

    public String getPrd() {
        return prd;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getRate_plan_code() {
        return rate_plan_code;
    }

    public String getRoom_code() {
        return room_code;
    }

    public String getRoom_discount() {
        return room_discount;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_post_tax() {
        return room_post_tax;
    }

    public String getRoomconfig() {
        return roomconfig;
    }

    public String getSend_to_email() {
        return send_to_email;
    }

    public String getSend_to_mobile() {
        return send_to_mobile;
    }

    public String getTotAdult() {
        return totAdult;
    }

    public String getTotChild() {
        return totChild;
    }

    public String getTreebo_hotel_Ids() {
        return treebo_hotel_Ids;
    }

    public String getVersion() {
        return version;
    }

    public ArrayList<String> getYatra_hotel_Ids() {
        return yatra_hotel_Ids;
    }

    public void setAbhiprimecheck(String abhiprimecheck) {
        this.abhiprimecheck = abhiprimecheck;
    }

    public void setAddAbhicash(String addAbhicash) {
        this.addAbhicash = addAbhicash;
    }

    public void setApi_hotel_id(String api_hotel_id) {
        this.api_hotel_id = api_hotel_id;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list still reach this request
     * before it is sent.
     */
    public void setApi_hotels_Ids( ArrayList<String> api_hotels_Ids) {
        this.api_hotels_Ids = api_hotels_Ids;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setApi_room_id(String api_room_id) {
        this.api_room_id = api_room_id;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public void setChildAges(String childAges) {
        this.childAges = childAges;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public void setImei(String imei) {
        this.imei = null;
    }

    public void setKey(String key) {
        this.key = null;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNo_of_rooms(String no_of_rooms) {
        this.no_of_rooms = no_of_rooms;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Like the other list setters, this stores the reference given, and passing null clears the
     * list.
     */
    public void setOyo_hotel_Ids(ArrayList<String> oyo_hotel_Ids) {
        this.oyo_hotel_Ids = oyo_hotel_Ids;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRate_plan_code(String rate_plan_code) {
        this.rate_plan_code = rate_plan_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setRoom_discount(String room_discount) {
        this.room_discount = room_discount;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_post_tax(String room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    public void setRoomconfig(String roomconfig) {
        this.roomconfig = roomconfig;
    }

    public void setSend_to_email(String send_to_email) {
        this.send_to_email = send_to_email;
    }

    public void setSend_to_mobile(String send_to_mobile) {
        this.send_to_mobile = send_to_mobile;
    }

    public void setTotAdult(String totAdult) {
        this.totAdult = totAdult;
    }

    public void setTotChild(String totChild) {
        this.totChild = totChild;
    }

    /**
     * Takes one String, unlike the three list setters, so any list of ids must be turned into text
     * first.
     */
    public void setTreebo_hotel_Ids(String treebo_hotel_Ids) {
        this.treebo_hotel_Ids = treebo_hotel_Ids;
    }

    /**
     * version is kept in memory only, so setting it does not change what is serialized.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setYatra_hotel_Ids(ArrayList<String> yatra_hotel_Ids) {
        this.yatra_hotel_Ids = yatra_hotel_Ids;
    }

    /**
     * These three fields are declared after the methods, which Java allows. Because they are
     * transient, they are kept out of Java serialization and Gson's default JSON, so reading them
     * from a serialized copy gives null.
     */
    private transient String imei,key;
    private transient  String version;



}
