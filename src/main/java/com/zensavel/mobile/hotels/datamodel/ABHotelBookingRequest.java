/*
 * Carries the values for placing one hotel booking. These cover stay dates and times, guest and
 * room counts, room, rate and hotel ids, price figures, guest contact details, payment type,
 * cancel policy and tokens. Unlike ABHotelBaseRequest, it is not Serializable and it keeps its
 * price parts as numbers: a long discount and double pre-tax, tax and post-tax amounts. The total
 * amount stays a string. The three transient fields live in memory only and are left out of Gson's
 * default JSON.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABHotelBookingRequest {

    private String city_id;
    private String api_id;
    private String checkin_date;
    /**
     * Check-in and check-out times are strings kept apart from the dates, so callers must keep
     * each date and time pair in step.
     */
    private String checkin_time;
    private String checkout_date;
    private String checkout_time;
    private String totAdult;
    private String totChild;
    private String roomconfig;
    private String no_of_rooms;
    private String room_id;
    private String rate_plan_code;
    private String room_code;
    /**
     * As a long, room_discount holds whole units only. A fractional discount must be rounded or
     * cut by the caller before calling setRoom_discount, because a double does not convert to long
     * without a cast.
     */
    private long room_discount;
    /**
     * These doubles default to 0.0 when never set, and Gson writes primitives even at their
     * default. An unset price is therefore sent as 0.0 rather than being left out.
     */
    private double room_pretax;
    private double room_tax;
    private double room_post_tax;
    private String api_hotel_id;
    private String api_room_id;
    private String hotel_id;
    private String prd;
    /**
     * key, version and imei are transient. Values set through their setters can be read back
     * through the getters but never appear in Gson's default output.
     */
    private transient String key;
    private String cleverTapUserId;
    private String pushToken;
    private String deviceToken;
    private transient String version;
    private String isEnabledWhatsApp;
    private String room_name;
    private String paymentType;
    private String name;
    private String mobile;
    private String email;
    private String org_city_name;
    private transient String imei;
    /**
     * amount is text, unlike the double price fields. No method here derives it from them, so the
     * caller must keep it consistent with them.
     */
    private String amount;
    private String cancelPolicy;
    /**
     * childAges is a single string, as in ABHotelBaseRequest, so the caller must pack several ages
     * into it.
     */
    private String childAges;


    public String getCheckin_time() {
        return checkin_time;
    }

    public String getCheckout_time() {
        return checkout_time;
    }

    public void setCheckin_time(String checkin_time) {
        this.checkin_time = checkin_time;
    }

    public void setCheckout_time(String checkout_time) {
        this.checkout_time = checkout_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setOrg_city_name(String org_city_name) {
        this.org_city_name = org_city_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrg_city_name() {
        return org_city_name;
    }

    public String getName() {
        return name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsEnabledWhatsApp(String isEnabledWhatsApp) {
        this.isEnabledWhatsApp = isEnabledWhatsApp;
    }

    public String getIsEnabledWhatsApp() {
        return isEnabledWhatsApp;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public void setTotAdult(String totAdult) {
        this.totAdult = totAdult;
    }

    public void setTotChild(String totChild) {
        this.totChild = totChild;
    }

    public void setRoomconfig(String roomconfig) {
        this.roomconfig = roomconfig;
    }

    public void setNo_of_rooms(String no_of_rooms) {
        this.no_of_rooms = no_of_rooms;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRate_plan_code(String rate_plan_code) {
        this.rate_plan_code = rate_plan_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    /**
     * Takes a long, so a discount such as 150.75 has to become 150 or 151 before the call.
     */
    public void setRoom_discount(long room_discount) {
        this.room_discount = room_discount;
    }

    /**
     * The value is stored as given, and nothing checks it against room_pretax and room_tax.
     */
    public void setRoom_post_tax(double room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    public void setApi_hotel_id(String api_hotel_id) {
        this.api_hotel_id = api_hotel_id;
    }

    public void setApi_room_id(String api_room_id) {
        this.api_room_id = api_room_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getApi_id() {
        return api_id;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public String getTotAdult() {
        return totAdult;
    }

    public String getTotChild() {
        return totChild;
    }

    public String getRoomconfig() {
        return roomconfig;
    }

    public String getNo_of_rooms() {
        return no_of_rooms;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRate_plan_code() {
        return rate_plan_code;
    }

    public String getRoom_code() {
        return room_code;
    }

    /**
     * Returns 0 when setRoom_discount was never called, which reads the same as a real zero
     * discount.
     */
    public long getRoom_discount() {
        return room_discount;
    }

    public double getRoom_post_tax() {
        return room_post_tax;
    }

    public String getApi_hotel_id() {
        return api_hotel_id;
    }

    public String getApi_room_id() {
        return api_room_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getPrd() {
        return prd;
    }

    public String getKey() {
        return key;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getVersion() {
        return version;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Returns 0.0 if the value was never set, so an unset price and a zero price look the same.
     */
    public double getRoom_pretax() {
        return room_pretax;
    }

    public double getRoom_tax() {
        return room_tax;
    }

    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public void setRoom_pretax(double room_pretax) {
        this.room_pretax = room_pretax;
    }

    public void setRoom_tax(double room_tax) {
        this.room_tax = room_tax;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    public String getChildAges() {
        return childAges;
    }

    public void setChildAges(String childAges) {
        this.childAges = childAges;
    }
}
