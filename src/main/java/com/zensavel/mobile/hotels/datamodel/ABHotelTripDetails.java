/*
 * Holds the details of one hotel booking as a flat bean: booking and order identifiers, hotel and
 * room descriptions, stay dates and times, amounts, location, guest counts and the booking user.
 * Each field is a String with a plain getter and setter. Nothing is computed, parsed or checked
 * here, so numeric, date and coordinate values reach callers as raw text.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABHotelTripDetails {
	
	/**
	 * The field name is spelled as it stands, and its accessors follow that spelling, so a rename
	 * must change the getter and setter along with it.
	 */
	private String abhi_disount;
	/**
	 * The booking is identified in several ways, through the api, booking, hotel booking and order
	 * fields. Nothing links them, so each one holds whatever was set on it on its own.
	 */
	private String api_booking_id;
	private String api_hotel_id;
	private String api_id;
	private String api_name;
	/**
	 * The money fields hold raw text. Any sum or comparison, such as pre-tax room price plus
	 * taxes, needs parsing first. A null or badly formatted value has to be handled by the caller,
	 * because nothing here rejects it.
	 */
	private String booking_amount;
	private String booking_id;
	private String booking_status;
	private String cancellation_policy;
	/**
	 * Dates and times are kept in separate strings for check-in and for check-out. Nothing here
	 * checks their format, or that check-out comes after check-in.
	 */
	private String checkin_date;
	private String checkin_time;
	private String checkout_date;
	private String checkout_time;
	private String city_key;
	private String city_name;
	private String collect_amount;
	private String created_on;
	/**
	 * The day count is stored as given and is not derived from the check-in and check-out dates,
	 * so it can disagree with them if the two are set from different sources.
	 */
	private String days_count;
	private String email_id;
	private String google_map_url;
	private String hotel_booking_no;
	private String hotel_id;
	private String hotel_name;
	private String image_url;
	/**
	 * The coordinates are strings and must be parsed to doubles before map use. A null or empty
	 * value will make Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;
	private String order_no;
	/**
	 * This pay-at-hotel flag is text rather than a boolean, so callers must compare it against
	 * whatever literal the data source uses.
	 */
	private String payat_hotel;
	private String phone_number;
	private String policies;
	private String room_discount;
	private String room_name;
	private String room_pretax;
	private String room_type;
	private String street;
	private String taxes;
	/**
	 * The guest totals are independent strings. total_guests is not computed from total_adults
	 * plus total_child, and no setter updates the others.
	 */
	private String total_adults;
	private String total_child;
	private String total_guests;
	private String total_rooms;
	private String user_id;
	private String user_os;
	
	/**
	 * Each getter returns its field unchanged, and it returns null if that field was never set.
	 */
	public String getAbhi_disount() {
		return abhi_disount;
	}
	public String getApi_booking_id() {
		return api_booking_id;
	}
	public String getApi_hotel_id() {
		return api_hotel_id;
	}
	public String getApi_id() {
		return api_id;
	}
	public String getApi_name() {
		return api_name;
	}
	public String getBooking_amount() {
		return booking_amount;
	}
	public String getBooking_id() {
		return booking_id;
	}
	public String getBooking_status() {
		return booking_status;
	}
	public String getCancellation_policy() {
		return cancellation_policy;
	}
	public String getCheckin_date() {
		return checkin_date;
	}
	public String getCheckin_time() {
		return checkin_time;
	}
	public String getCheckout_date() {
		return checkout_date;
	}
	public String getCheckout_time() {
		return checkout_time;
	}
	public String getCity_key() {
		return city_key;
	}
	public String getCity_name() {
		return city_name;
	}
	public String getCollect_amount() {
		return collect_amount;
	}
	public String getCreated_on() {
		return created_on;
	}
	public String getDays_count() {
		return days_count;
	}
	public String getEmail_id() {
		return email_id;
	}
	public String getGoogle_map_url() {
		return google_map_url;
	}
	public String getHotel_booking_no() {
		return hotel_booking_no;
	}
	public String getHotel_id() {
		return hotel_id;
	}
	public String getHotel_name() {
		return hotel_name;
	}
	public String getImage_url() {
		return image_url;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getPayat_hotel() {
		return payat_hotel;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public String getPolicies() {
		return policies;
	}
	public String getRoom_discount() {
		return room_discount;
	}
	public String getRoom_name() {
		return room_name;
	}
	public String getRoom_pretax() {
		return room_pretax;
	}
	public String getRoom_type() {
		return room_type;
	}
	public String getStreet() {
		return street;
	}
	public String getTaxes() {
		return taxes;
	}
	public String getTotal_adults() {
		return total_adults;
	}
	public String getTotal_child() {
		return total_child;
	}
	public String getTotal_guests() {
		return total_guests;
	}
	public String getTotal_rooms() {
		return total_rooms;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_os() {
		return user_os;
	}
	/**
	 * Each setter stores its argument as given, including null or empty strings, and keeps no
	 * history of earlier values.
	 */
	public void setAbhi_disount(String abhi_disount) {
		this.abhi_disount = abhi_disount;
	}
	public void setApi_booking_id(String api_booking_id) {
		this.api_booking_id = api_booking_id;
	}
	public void setApi_hotel_id(String api_hotel_id) {
		this.api_hotel_id = api_hotel_id;
	}
	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}
	public void setApi_name(String api_name) {
		this.api_name = api_name;
	}
	public void setBooking_amount(String booking_amount) {
		this.booking_amount = booking_amount;
	}
	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}
	public void setBooking_status(String booking_status) {
		this.booking_status = booking_status;
	}
	public void setCancellation_policy(String cancellation_policy) {
		this.cancellation_policy = cancellation_policy;
	}
	public void setCheckin_date(String checkin_date) {
		this.checkin_date = checkin_date;
	}
	public void setCheckin_time(String checkin_time) {
		this.checkin_time = checkin_time;
	}
	public void setCheckout_date(String checkout_date) {
		this.checkout_date = checkout_date;
	}
	public void setCheckout_time(String checkout_time) {
		this.checkout_time = checkout_time;
	}
	public void setCity_key(String city_key) {
		this.city_key = city_key;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setCollect_amount(String collect_amount) {
		this.collect_amount = collect_amount;
	}
	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}
	public void setDays_count(String days_count) {
		this.days_count = days_count;
	}
	public void setEmail_id(String email_id) {
		this.email_id = email_id;
	}
	public void setGoogle_map_url(String google_map_url) {
		this.google_map_url = google_map_url;
	}
	public void setHotel_booking_no(String hotel_booking_no) {
		this.hotel_booking_no = hotel_booking_no;
	}
	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}
	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setPayat_hotel(String payat_hotel) {
		this.payat_hotel = payat_hotel;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public void setPolicies(String policies) {
		this.policies = policies;
	}
	public void setRoom_discount(String room_discount) {
		this.room_discount = room_discount;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public void setRoom_pretax(String room_pretax) {
		this.room_pretax = room_pretax;
	}
	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}
	public void setTotal_adults(String total_adults) {
		this.total_adults = total_adults;
	}
	public void setTotal_child(String total_child) {
		this.total_child = total_child;
	}
	public void setTotal_guests(String total_guests) {
		this.total_guests = total_guests;
	}
	public void setTotal_rooms(String total_rooms) {
		this.total_rooms = total_rooms;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_os(String user_os) {
		this.user_os = user_os;
	}
	

}
