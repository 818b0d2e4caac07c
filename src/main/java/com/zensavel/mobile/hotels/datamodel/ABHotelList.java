/*
 * Carries one hotel and room record as a mutable bean. It holds identity, address, coordinates,
 * ratings, stay dates, guest selection, room prices, coupon state and five lists of HotelDetils
 * entries. Each member is a plain getter or setter, so nothing is validated, derived or linked to
 * another field. The caller has to keep related values consistent, such as the coupon flag and its
 * amounts, or the several forms of each date. Most numbers are Strings; the exceptions are
 * room_rack (double), room_available (long) and the booleans couponApplied and room_availability.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so a non-null HotelDetils list serializes
 * only if HotelDetils is itself Serializable. With no serialVersionUID declared, the JVM derives
 * one from the class shape. Adding or removing fields or methods therefore makes earlier
 * serialized instances fail to read back, with InvalidClassException.
 */
public class ABHotelList implements Serializable {

    /**
     * api_id, api_hotel_id and hotel_id are three separate identifiers; none is derived from
     * another, so each must be set on its own.
     */
    private String api_id;
    private String api_hotel_id;
    private String hotel_id;
    private String hotel_name;
    private String city_name;
    private String location;
    private String street;
    private String State_Name;
    private String phone_number;
    /**
     * rating, rating_flag and dsp_rating are independent Strings; setting one leaves the others
     * untouched, and a value like "4.5" reaches callers as text.
     */
    private String rating;
    private String rating_flag;
    private String description;
    private String hotel_image;
    /**
     * Prices and discounts are text, so any arithmetic must parse them first. For example, a rack
     * rate "2000" less a discount amount "500" gives 1500 only after both are parsed. A null or
     * non-numeric value fails at that parse, not here.
     */
    private String hotel_rack_rate;
    private String hotel_price;
    private String hotel_discount_amount;
    private String room_status;
    private String hotel_discount_dis_name;
    private String hotel_discount_percent;
    /**
     * checkin_date, checkin_day, checkin_orgdate and checkin_time are each stored as given;
     * nothing parses them or checks that check-out follows check-in.
     */
    private String checkin_date;
    private String checkout_date;
    private String dsp_rating;
    private String review_count;
    private String payat_hotel;
    /**
     * soldOut is a String while room_availability is a boolean; the two are not kept in step, so
     * reading one tells nothing about the other.
     */
    private String soldOut;
    private String checkin_day;

    private String checkout_day;
    /**
     * Coordinates are Strings. Double.parseDouble("12.97") yields 12.97 for a map, but a null
     * coordinate there throws NullPointerException.
     */
    private String latitude;
    private String longitude;
    /**
     * show_checkin_date and showcheckin_date differ only by an underscore but are distinct fields
     * with distinct accessors, so setting one leaves the other as it was.
     */
    private String show_checkin_date;
    private String show_checkout_date;
    /**
     * days and days_count are separate Strings; neither is computed from the check-in and
     * check-out dates.
     */
    private String days;
    private String checkin_orgdate;
    private String checkout_orgdate;
    private String checkin_time;
    private String checkout_time;
    private String showcheckin_date;
    private String showcheckout_date;
    private String room_id;
    private String room_name;

    /**
     * This accessor precedes room_discount's declaration, which is legal because Java field scope
     * covers the whole class body.
     */
    public String getRoom_discount() {
        return room_discount;
    }

    public void setRoom_discount(String room_discount) {
        this.room_discount = room_discount;
    }

    private String room_pretax;
    private String room_discount;
    /**
     * room_rack is the one price held as a double and defaults to 0.0, while unset String prices
     * read as null. An unset rack rate therefore looks like zero rather than absent.
     */
    private double room_rack;

    public void setRoom_pretax(String room_pretax){
        this.room_pretax = room_pretax;
    }
    public String getRoom_pretax(){
        return room_pretax;
    }
    public void setRoom_rack(double room_rack){
        this.room_rack = room_rack;
    }
    public double getRoom_rack(){
        return room_rack;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller's add or remove changes this object.
     * The result is null until setHotel_promises runs. The four other list getters behave the same
     * way.
     */
    public ArrayList<HotelDetils> getHotel_promises() {
        return hotel_promises;
    }

    public void setHotel_promises(ArrayList<HotelDetils> hotel_promises) {
        this.hotel_promises = hotel_promises;
    }

    public ArrayList<HotelDetils> getHotel_images() {
        return hotel_images;
    }

    public void setHotel_images(ArrayList<HotelDetils> hotel_images) {
        this.hotel_images = hotel_images;
    }

    public ArrayList<HotelDetils> getHotel_amenities() {
        return hotel_amenities;
    }

    public void setHotel_amenities(ArrayList<HotelDetils> hotel_amenities) {
        this.hotel_amenities = hotel_amenities;
    }

    public ArrayList<HotelDetils> getHotel_policies() {
        return hotel_policies;
    }

    public void setHotel_policies(ArrayList<HotelDetils> hotel_policies) {
        this.hotel_policies = hotel_policies;
    }

    public ArrayList<HotelDetils> getHotel_nearBy() {
        return hotel_nearBy;
    }

    public void setHotel_nearBy(ArrayList<HotelDetils> hotel_nearBy) {
        this.hotel_nearBy = hotel_nearBy;
    }

    /**
     * These lists have no private modifier, so code in the same package can read or replace them
     * directly, bypassing the setters.
     */
    ArrayList<HotelDetils> hotel_promises;
    ArrayList<HotelDetils> hotel_images;
    ArrayList<HotelDetils> hotel_amenities;
    ArrayList<HotelDetils> hotel_policies;
    ArrayList<HotelDetils> hotel_nearBy;

    public String getShowcheckin_date() {
        return showcheckin_date;
    }

    public void setShowcheckin_date(String showcheckin_date) {
        this.showcheckin_date = showcheckin_date;
    }

    public String getShowcheckout_date() {
        return showcheckout_date;
    }

    public void setShowcheckout_date(String showcheckout_date) {
        this.showcheckout_date = showcheckout_date;
    }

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

    public String getCheckin_orgdate() {
        return checkin_orgdate;
    }

    public void setCheckin_orgdate(String checkin_orgdate) {
        this.checkin_orgdate = checkin_orgdate;
    }

    public String getCheckout_orgdate() {
        return checkout_orgdate;
    }

    public void setCheckout_orgdate(String checkout_orgdate) {
        this.checkout_orgdate = checkout_orgdate;
    }

    public String getShow_checkin_date() {
        return show_checkin_date;
    }

    public void setShow_checkin_date(String show_checkin_date) {
        this.show_checkin_date = show_checkin_date;
    }

    public String getShow_checkout_date() {
        return show_checkout_date;
    }

    public void setShow_checkout_date(String show_checkout_date) {
        this.show_checkout_date = show_checkout_date;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
    public String getSelRoom() {
        return selRoom;
    }

    public void setSelRoom(String selRoom) {
        this.selRoom = selRoom;
    }

    public String getSelAdult() {
        return selAdult;
    }

    public void setSelAdult(String selAdult) {
        this.selAdult = selAdult;
    }

    public String getSelChild() {
        return selChild;
    }

    public void setSelChild(String selChild) {
        this.selChild = selChild;
    }

    private String selRoom;
    private String selAdult;
    private String selChild;

    public String getRoom_plan_code() {
        return room_plan_code;
    }

    public void setRoom_plan_code(String room_plan_code) {
        this.room_plan_code = room_plan_code;
    }

    private String room_plan_code;



    public String getHotel_discount_amount() {
        return hotel_discount_amount;
    }

    public void setHotel_discount_amount(String hotel_discount_amount) {
        this.hotel_discount_amount = hotel_discount_amount;
    }



    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getCheckin_day() {
        return checkin_day;
    }

    public void setCheckin_day(String checkin_day) {
        this.checkin_day = checkin_day;
    }

    public String getCheckout_day() {
        return checkout_day;
    }

    public void setCheckout_day(String checkout_day) {
        this.checkout_day = checkout_day;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getPayat_hotel() {
        return payat_hotel;
    }

    public void setPayat_hotel(String payat_hotel) {
        this.payat_hotel = payat_hotel;
    }

    public String getDsp_rating() {
        return dsp_rating;
    }

    public void setDsp_rating(String dsp_rating) {
        this.dsp_rating = dsp_rating;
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


    public String getHotel_discount_dis_name() {
        return hotel_discount_dis_name;
    }

    public void setHotel_discount_dis_name(String hotel_discount_dis_name) {
        this.hotel_discount_dis_name = hotel_discount_dis_name;
    }

    public String getHotel_discount_percent() {
        return hotel_discount_percent;
    }

    public void setHotel_discount_percent(String hotel_discount_percent) {
        this.hotel_discount_percent = hotel_discount_percent;
    }

    public String getRoom_status() {
        return room_status;
    }

    public void setRoom_status(String room_status) {
        this.room_status = room_status;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getDescription() {
        return description;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getState_Name() {
        return State_Name;
    }

    public void setState_Name(String state_Name) {
        this.State_Name = state_Name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getHotel_image() {
        return hotel_image;
    }

    public void setHotel_image(String hotel_image) {
        this.hotel_image = hotel_image;
    }

    public String getRating_flag() {
        return rating_flag;
    }

    public void setRating_flag(String rating_flag) {
        this.rating_flag = rating_flag;
    }

    public String getHotel_rack_rate() {
        return hotel_rack_rate;
    }

    public void setHotel_rack_rate(String hotel_rack_rate) {
        this.hotel_rack_rate = hotel_rack_rate;
    }

    public String getHotel_price() {
        return hotel_price;
    }

    public void setHotel_price(String hotel_price) {
        this.hotel_price = hotel_price;
    }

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

    private String api_room_name;

    public String getApi_room_name() {
        return api_room_name;
    }

    public void setApi_room_name(String api_room_name) {
        this.api_room_name = api_room_name;
    }


    /**
     * cancel_policy and cancellation_policy are independent fields with their own accessors; a
     * value stored through one is not visible through the other.
     */
    private String cancel_policy;
    private String room_code;
    private String cancellation_policy;

    public String getCancel_policy() {
        return cancel_policy;
    }

    public void setCancel_policy(String cancel_policy) {
        this.cancel_policy = cancel_policy;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getCancellation_policy() {
        return cancellation_policy;
    }

    public void setCancellation_policy(String cancellation_policy) {
        this.cancellation_policy = cancellation_policy;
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

    public String getRoom_post_tax() {
        return room_post_tax;
    }

    public void setRoom_post_tax(String room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    /**
     * room_price, room_tax, room_post_tax and room_pretax are stored separately. A price "1000"
     * and tax "180" do not produce a post-tax "1180" unless a caller sets it.
     */
    private String room_price;
    private String room_tax;
    private String room_post_tax;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getDays_count() {
        return days_count;
    }

    public void setDays_count(String days_count) {
        this.days_count = days_count;
    }

    private String days_count;

    /**
     * A count held as a long and defaulting to 0, separate from the boolean room_availability,
     * which defaults to false.
     */
    public long getRoom_available() {
        return room_available;
    }

    public void setRoom_available(long room_available) {
        this.room_available = room_available;
    }
    private long room_available;

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public String getAfterCouponHotelAmount() {
        return afterCouponHotelAmount;
    }

    public void setAfterCouponHotelAmount(String afterCouponHotelAmount) {
        this.afterCouponHotelAmount = afterCouponHotelAmount;
    }

    /**
     * Setting couponApplied to true does not fill afterCouponHotelAmount or CouponAmount. Both
     * stay null until set, so the flag and both amounts must be read together.
     */
    private boolean couponApplied = false;
    private String afterCouponHotelAmount;

    public boolean isRoom_availability() {
        return room_availability;
    }

    public void setRoom_availability(boolean room_availability) {
        this.room_availability = room_availability;
    }

    private boolean room_availability;

    public String getCouponAmount() {
        return CouponAmount;
    }

    /**
     * No this. is needed here: Java identifiers are case-sensitive, so the parameter couponAmount
     * does not shadow the field CouponAmount.
     */
    public void setCouponAmount(String couponAmount) {
        CouponAmount = couponAmount;
    }

    private String CouponAmount;
    
    /**
     * Limits are Strings, so comparing selAdult "3" against max_adults "2" needs both parsed
     * first. Compared as text, "10" sorts before "2".
     */
    public String getMax_adults() {
		return max_adults;
	}

	public void setMax_adults(String max_adults) {
		this.max_adults = max_adults;
	}

	public String getMax_children() {
		return max_children;
	}

	public void setMax_children(String max_children) {
		this.max_children = max_children;
	}

	public String getMax_guests() {
		return max_guests;
	}

	public void setMax_guests(String max_guests) {
		this.max_guests = max_guests;
	}

	private String max_adults;
    private String max_children;
    private String max_guests;
    
}
