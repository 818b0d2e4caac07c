/*
 * Carries one hotel booking and payment as a Serializable bean. It holds hotel, room and rate
 * identifiers, stay dates and times, room and guest counts, price parts, payment choices, a coupon
 * code and the guest's name, email and mobile. Every member is a plain getter or setter, so
 * nothing is validated or derived. All values except two booleans are Strings that start as null.
 * With no serialVersionUID, any field change stops older serialized forms from reading back.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class ABHotelPaymentRequest implements Serializable {
    private String hotel_id;
    private String city_id;
    private String room_id;
    private String room_name;

    /**
     * room_discount, like the other price parts, is stored as given. Nothing checks that they add
     * up: a price "1000" and tax "120" do not yield a post-tax "1120" unless a caller sets it.
     */
    public String getRoom_discount() {
        return room_discount;
    }

    public void setRoom_discount(String room_discount) {
        this.room_discount = room_discount;
    }

    private String room_discount;

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoomconfig() {
        return roomconfig;
    }

    public void setRoomconfig(String roomconfig) {
        this.roomconfig = roomconfig;
    }

    /**
     * Room and guest counts are Strings. totChild "2" is not compared with childAges, a single
     * String whose layout this class neither defines nor checks.
     */
    public String getNo_of_rooms() {
        return no_of_rooms;
    }

    public void setNo_of_rooms(String no_of_rooms) {
        this.no_of_rooms = no_of_rooms;
    }

    public String getTotAdult() {
        return totAdult;
    }

    public void setTotAdult(String totAdult) {
        this.totAdult = totAdult;
    }

    public String getTotChild() {
        return totChild;
    }

    public void setTotChild(String totChild) {
        this.totChild = totChild;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_tax() {
        return room_tax;
    }

    public void setRoom_tax(String room_tax) {
        this.room_tax = room_tax;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_post_tax() {
        return room_post_tax;
    }

    public void setRoom_post_tax(String room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    private String room_post_tax;
    private String room_price;
    private String room_tax;
    private String roomconfig;
    private String no_of_rooms;
    private String totAdult;
    private String totChild;
    
    public String getChildAges() {
		return childAges;
	}

	public void setChildAges(String childAges) {
		this.childAges = childAges;
	}

	private String childAges;
    private String checkin_date;
    private String checkout_date;

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    /**
     * The field isHotel and the method isHotel() may share a name because Java keeps fields and
     * methods apart. The setter's parameter hotel differs from the field, so it needs no this.
     */
    public boolean isHotel() {
        return isHotel;
    }

    public void setHotel(boolean hotel) {
        isHotel = hotel;
    }

    /**
     * isabhicashFullAmount() and isIsabhicashFullAmount() both return the same field and so always
     * agree; editing one alone would make their callers see different values.
     */
    public boolean isabhicashFullAmount() {
        return isabhicashFullAmount;
    }

    public boolean isIsabhicashFullAmount() {
        return isabhicashFullAmount;
    }

    public void setIsabhicashFullAmount(boolean isabhicashFullAmount) {
        this.isabhicashFullAmount = isabhicashFullAmount;
    }

    private String cardtype;
    private boolean isHotel;
    private boolean isabhicashFullAmount;

    public String getOrg_city_name() {
        return org_city_name;
    }

    public void setOrg_city_name(String org_city_name) {
        this.org_city_name = org_city_name;
    }

    private String org_city_name;


    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    // Cancellation Policy
    private String cancelPolicy;

    public String getCheckin_time() {
        return checkin_time;
    }

    public void setCheckin_time(String checkin_time) {
        this.checkin_time = checkin_time;
    }

    public String getCheckout_time() {
        return checkout_time;
    }

    public void setCheckout_time(String checkout_time) {
        this.checkout_time = checkout_time;
    }

    private String checkin_time;
    private String checkout_time;


    public String getRate_plan_code() {
        return rate_plan_code;
    }

    public void setRate_plan_code(String rate_plan_code) {
        this.rate_plan_code = rate_plan_code;
    }

    private String rate_plan_code;
    
    
    private String api_id;

    private String api_hotel_id;


    public String getRoom_pretax() {
        return room_pretax;
    }

    public void setRoom_pretax(String room_pretax) {
        this.room_pretax = room_pretax;
    }

    private String room_pretax;

    public String getPg_source() {
        return pg_source;
    }

    public void setPg_source(String pg_source) {
        this.pg_source = pg_source;
    }

    private String pg_source;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * paymentType, pg_source, cardtype and ctype are four unrelated Strings here; setting one
     * never fills another.
     */
    private String paymentType;
    private String room_code;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getApi_room_id() {
        return api_room_id;
    }

    public void setApi_room_id(String api_room_id) {
        this.api_room_id = api_room_id;
    }

    private String api_room_id;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    private String ctype;

    public String getApi_id() {
        return api_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public String getApi_hotel_id() {
        return api_hotel_id;
    }

    public void setApi_hotel_id(String api_hotel_id) {
        this.api_hotel_id = api_hotel_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Guest contact fields are non-transient, so they are part of any Java-serialized copy of this
     * request.
     */
    private String name;
    private String email;
    private String mobile;

    /**
     * Only the coupon code text is kept; there is no applied flag or post-coupon amount, unlike
     * ABHotelList's couponApplied and afterCouponHotelAmount.
     */
    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    private String coupon_code;


}
