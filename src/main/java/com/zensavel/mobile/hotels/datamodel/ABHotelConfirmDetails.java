/*
 * Carries the details of one hotel booking as plain private fields, each read and written through
 * its own getter and setter with no checks, conversion or defaults. Apart from the amenities array
 * and a single double amount, every value is a String, including counts, dates, times, amounts and
 * flags, so no arithmetic or date logic happens here. Getters and setters never touch any field
 * but their own, so fields that look related never stay in step on their own. The class can be
 * written with default Java serialization, and an unset field reads back as null, or as 0.0 for
 * the double.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape; adding,
 * removing or renaming a field changes that id, and serialized instances written before the change
 * then fail to read back.
 */
public class ABHotelConfirmDetails implements Serializable{
    /**
     * Every String field here starts as null and stays null until its setter is called, because
     * nothing in the class fills in a default.
     */
    private String booking_id;
    /**
     * The capital A is the only thing that tells this field apart from the setter's parameter,
     * which is why setApprox can assign it without using "this".
     */
    private String Approx;
    private String modified_on;
    private String name;
    /**
     * Only the array reference is stored, so this object and whoever passed the array in share the
     * same elements.
     */
    private String[] aminities;
    private String hotel_id;
    private String status;
    private String api_booking_id;
    private String enbAbhicash;
    private String created_on;
    private String booking_status;
    private String hotel_name;
    private String offer_id;
    private String coupon;
    private String checkin_time;
    private String checkin_date;
    private String checkout_date;
    private String checkout_time;
    /**
     * Nothing derives this count from the check-in and check-out dates, and setting either date
     * leaves it unchanged, so a caller that edits the dates must set it too.
     */
    private String days_count;
    private String reference_id;
    private String total_child;
    /**
     * total_guests is never computed from total_adults and total_child; setting adults to "2" and
     * child to "1" leaves total_guests at whatever it held before, null if it was never set.
     */
    private String total_guests;
    private String total_rooms;
    private String order_no;
    /**
     * Amounts such as this one and booking_amount, taxes and return_amount are text, so a caller
     * that needs to do sums has to parse them and handle null or non-numeric values.
     */
    private String api_final_amount;
    private String payment_mode;
    private String total_adults;
    private String booking_amount;
    private String api_id;
    /**
     * payment_sts and payment_status are two independent fields; writing one never changes the
     * other.
     */
    private String payment_sts;
    private String payment_status;
    private String hotel_order_no;
    private String is_travel_work;
    private String user_id;
    private String payat_hotel;
    private String hotel_booking_no;
    private String extra_charges;
    private String api_booking_status;
    private String return_amount;
    private String city_name;
    private String abhicash;
    private String refund;
    private String refund_notification;
    private String canceldate;
    private String refund_date;
    private String api_name;
    private String taxes;
    private String notification;
    /**
     * This is the only numeric amount, so unlike the String amounts it can never be null and reads
     * 0.0 when unset.
     */
    private double basic_amount;
    /**
     * cancellation_charges, cancellation_charge and applicable_cancellation_charge are three
     * separate fields with no code linking them; each has to be set on its own.
     */
    private String cancellation_charges;
    private String api_hotel_id;
    private String meal_charges;
    private String abhi_disount;
    private String applicable_cancellation_charge;
    private String cancellation_policy;
    private String primeMembershipAmount;
    private String abhibusCharges;
    private String cancellation_charge;
    private String roomTariff;
    /**
     * Every getter from here down only returns its field as stored: no copy, no trimming and no
     * fallback for null.
     */
    public String getAbhi_disount() {
        return abhi_disount;
    }

    public String getAbhibusCharges() {
        return abhibusCharges;
    }

    public String getAbhicash() {
        return abhicash;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes what this
     * object holds.
     */
    public String[] getAminities() {
        return aminities;
    }

    public String getApi_booking_id() {
        return api_booking_id;
    }

    public String getApi_booking_status() {
        return api_booking_status;
    }

    public String getApi_final_amount() {
        return api_final_amount;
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

    public String getApplicable_cancellation_charge() {
        return applicable_cancellation_charge;
    }

    /**
     * Reads the capital-A field Approx; there is no lowercase field with this name.
     */
    public String getApprox() {
        return Approx;
    }

    /**
     * Because the primitive defaults to 0.0, a caller cannot tell an amount that was never set
     * from one that was set to zero.
     */
    public double getBasic_amount() {
        return basic_amount;
    }

    /**
     * Like several getters below, this reads a field that is declared further down in the class,
     * which Java allows for fields.
     */
    public String getBoardingTimeTwfFormat() {
        return boardingTimeTwfFormat;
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

    public String getCanceldate() {
        return canceldate;
    }

    public String getCancellation_charge() {
        return cancellation_charge;
    }

    public String getCancellation_charges() {
        return cancellation_charges;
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

    /**
     * checkin_time_show is kept apart from checkin_time; neither setter updates the other, so the
     * shown and raw values can differ.
     */
    public String getCheckin_time_show() {
        return checkin_time_show;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public String getCheckout_time() {
        return checkout_time;
    }

    /**
     * checkout_time_show is independent of checkout_time in the same way as the check-in pair.
     */
    public String getCheckout_time_show() {
        return checkout_time_show;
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

    public String getCollect_type() {
        return collect_type;
    }

    public String getCoupon() {
        return coupon;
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

    public String getEnbAbhicash() {
        return enbAbhicash;
    }

    public String getExtra_charges() {
        return extra_charges;
    }

    public String getFullRefundPrimeText() {
        return fullRefundPrimeText;
    }

    public String getGender() {
        return gender;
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

    public String getHotel_order_no() {
        return hotel_order_no;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIsFullRefundCancelCheck() {
        return isFullRefundCancelCheck;
    }

    public String getIsPrimeMember() {
        return isPrimeMember;
    }

    public String getIs_travel_work() {
        return is_travel_work;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMeal_charges() {
        return meal_charges;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModified_on() {
        return modified_on;
    }

    public String getName() {
        return name;
    }

    public String getNotification() {
        return notification;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPayat_hotel() {
        return payat_hotel;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPayment_sts() {
        return payment_sts;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPolicies() {
        return policies;
    }

    public String getPrimeCheck() {
        return primeCheck;
    }

    public String getPrimeMembershipAmount() {
        return primeMembershipAmount;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getRefund() {
        return refund;
    }

    public String getRefund_date() {
        return refund_date;
    }

    public String getRefund_notification() {
        return refund_notification;
    }

    public String getResult_status() {
        return result_status;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public String getRoomTariff() {
        return roomTariff;
    }

    public String getRoom_discount() {
        return room_discount;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_post_tax() {
        return room_post_tax;
    }

    public String getRoom_pretax() {
        return room_pretax;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getStatus() {
        return status;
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

    public String getUser_type() {
        return user_type;
    }

    /**
     * Declaring this second group of fields below the getters gives them the same access and
     * defaults as the first group; their position does not affect how the getters above use them.
     */
    private String room_discount;
    private String room_name;
    private String room_post_tax;
    private String room_pretax;
    private String room_type;
    private String isPrimeMember;
    private String latitude;
    private String longitude;
    private String mobile;
    private String boardingTimeTwfFormat;
    private String email_id;
    private String checkin_time_show;
    private String city_key;
    private String phone_number;
    private String street;
    private String isFullRefundCancelCheck;
    private String user_os;
    private String primeCheck;
    private String policies;
    private String result_status;
    private String user_type;
    private String checkout_time_show;
    private String google_map_url;
    private String image_url;
    private String gender;
    private String collect_amount;
    private String collect_type;
    private String fullRefundPrimeText;
    /**
     * Each setter stores its argument as given, null included, without validation or formatting,
     * and replaces any earlier value.
     */
    public void setAbhi_disount(String abhi_disount) {
        this.abhi_disount = abhi_disount;
    }

    public void setAbhibusCharges(String abhibusCharges) {
        this.abhibusCharges = abhibusCharges;
    }

    public void setAbhicash(String abhicash) {
        this.abhicash = abhicash;
    }

    /**
     * Keeps the caller's array reference, so later writes into that array by the caller show
     * through getAminities.
     */
    public void setAminities(String[] aminities) {
        this.aminities = aminities;
    }

    public void setApi_booking_id(String api_booking_id) {
        this.api_booking_id = api_booking_id;
    }

    public void setApi_booking_status(String api_booking_status) {
        this.api_booking_status = api_booking_status;
    }

    public void setApi_final_amount(String api_final_amount) {
        this.api_final_amount = api_final_amount;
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

    public void setApplicable_cancellation_charge(String applicable_cancellation_charge) {
        this.applicable_cancellation_charge = applicable_cancellation_charge;
    }

    /**
     * Assigns to the capital-A field; the parameter differs only in case, so no "this" is needed.
     */
    public void setApprox(String approx) {
        Approx = approx;
    }

    /**
     * The parameter is a primitive double, so null cannot be passed; a caller holding a possibly
     * null or textual amount has to convert it first, and NaN or infinity is stored unchanged.
     */
    public void setBasic_amount(double basic_amount) {
        this.basic_amount = basic_amount;
    }

    public void setBoardingTimeTwfFormat(String boardingTimeTwfFormat) {
        this.boardingTimeTwfFormat = boardingTimeTwfFormat;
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

    public void setCanceldate(String canceldate) {
        this.canceldate = canceldate;
    }

    public void setCancellation_charge(String cancellation_charge) {
        this.cancellation_charge = cancellation_charge;
    }

    public void setCancellation_charges(String cancellation_charges) {
        this.cancellation_charges = cancellation_charges;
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

    public void setCheckin_time_show(String checkin_time_show) {
        this.checkin_time_show = checkin_time_show;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public void setCheckout_time(String checkout_time) {
        this.checkout_time = checkout_time;
    }

    public void setCheckout_time_show(String checkout_time_show) {
        this.checkout_time_show = checkout_time_show;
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

    public void setCollect_type(String collect_type) {
        this.collect_type = collect_type;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    /**
     * Sets the day count alone; the check-in and check-out dates are not read or checked against
     * it.
     */
    public void setDays_count(String days_count) {
        this.days_count = days_count;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setEnbAbhicash(String enbAbhicash) {
        this.enbAbhicash = enbAbhicash;
    }

    public void setExtra_charges(String extra_charges) {
        this.extra_charges = extra_charges;
    }

    public void setFullRefundPrimeText(String fullRefundPrimeText) {
        this.fullRefundPrimeText = fullRefundPrimeText;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public void setHotel_order_no(String hotel_order_no) {
        this.hotel_order_no = hotel_order_no;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIsFullRefundCancelCheck(String isFullRefundCancelCheck) {
        this.isFullRefundCancelCheck = isFullRefundCancelCheck;
    }

    public void setIsPrimeMember(String isPrimeMember) {
        this.isPrimeMember = isPrimeMember;
    }

    public void setIs_travel_work(String is_travel_work) {
        this.is_travel_work = is_travel_work;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMeal_charges(String meal_charges) {
        this.meal_charges = meal_charges;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPayat_hotel(String payat_hotel) {
        this.payat_hotel = payat_hotel;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    /**
     * Writes only payment_sts; payment_status keeps its own value.
     */
    public void setPayment_sts(String payment_sts) {
        this.payment_sts = payment_sts;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPolicies(String policies) {
        this.policies = policies;
    }

    public void setPrimeCheck(String primeCheck) {
        this.primeCheck = primeCheck;
    }

    public void setPrimeMembershipAmount(String primeMembershipAmount) {
        this.primeMembershipAmount = primeMembershipAmount;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public void setRefund_date(String refund_date) {
        this.refund_date = refund_date;
    }

    public void setRefund_notification(String refund_notification) {
        this.refund_notification = refund_notification;
    }

    public void setResult_status(String result_status) {
        this.result_status = result_status;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public void setRoomTariff(String roomTariff) {
        this.roomTariff = roomTariff;
    }

    public void setRoom_discount(String room_discount) {
        this.room_discount = room_discount;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_post_tax(String room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    public void setRoom_pretax(String room_pretax) {
        this.room_pretax = room_pretax;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * Stores the total as given; it is not checked against the adult and child counts.
     */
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

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
