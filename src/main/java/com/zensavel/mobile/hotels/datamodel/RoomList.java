/*
 * Holds numeric prices, counts and flags alongside string versions of prices and guest limits,
 * plus two HotelDetils lists and a list of policy strings. Three extra booleans
 * (isAmenitiesButtonClick, isPoliciesButtonClick, isImageSelected) are plain flags that a caller
 * can set and read back, and all three start false. Nothing is computed: each setter stores its
 * argument and each getter returns it. Every related pair of fields must therefore be kept in step
 * by the code that fills them.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomList implements Serializable {
    /**
     * Both longs default to 0. room_available is independent of the boolean room_availability, so
     * one can show rooms left while the other is false unless both are set together.
     */
    private long room_available,room_discount;
    /**
     * The doubles are stored as given. For instance, room_pretax 2000.0 with room_tax 240.0 does
     * not make getRoom_post_tax return 2240.0 unless setRoom_post_tax is called with that value.
     */
    private double room_rack,room_post_tax,room_pretax,room_tax;
    private boolean  room_availability,isAmenitiesButtonClick,isPoliciesButtonClick,isImageSelected;
    /**
     * String versions such as rack_rate, room_price, discount_amount and discount_percent sit
     * beside the numeric ones, and setRack_rate never touches room_rack. max_guests, max_adults
     * and max_children are text and need parsing before any comparison.
     */
    private String max_children,max_adults,api_room_id,allamenities_show,
            max_guests,room_price,rack_rate, room_id,discount_amount,
            room_code,soldOut,room_plan_code,
            room_name,room_amenities_name,discount_dis_name,discount_percent,
            api_room_name;
    /**
     * These package-private lists are shared by reference: setters keep the caller's list and
     * getters hand back the same object, so edits on either side affect both. Each list is null
     * until it is set.
     */
    ArrayList<HotelDetils> room_amenities, room_images;
    ArrayList<String> room_policies;

    public double getRoom_tax() {
        return room_tax;
    }

    public double getRoom_rack() {
        return room_rack;
    }

    public double getRoom_post_tax() {
        return room_post_tax;
    }

    public double getRoom_pretax() {
        return room_pretax;
    }

    public long getRoom_available() {
        return room_available;
    }

    public long getRoom_discount() {
        return room_discount;
    }


    public String getDiscount_dis_name() {
        return discount_dis_name;
    }

    public String getDiscount_percent() {
        return discount_percent;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getRoom_code() {
        return room_code;
    }

    /**
     * Returns the stored list itself, or null if setRoom_policies was never called, so callers
     * iterating it must check for null first.
     */
    public ArrayList<String> getRoom_policies() {
        return room_policies;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public String getRoom_plan_code() {
        return room_plan_code;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_amenities_name() {
        return room_amenities_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public ArrayList<HotelDetils> getRoom_amenities() {
        return room_amenities;
    }

    public ArrayList<HotelDetils> getRoom_images() {
        return room_images;
    }

    public String getRoom_price() {
        return room_price;
    }

    public String getRack_rate() {
        return rack_rate;
    }

    public String getMax_guests() {
        return max_guests;
    }

    public String getApi_room_id() {
        return api_room_id;
    }

    public String getAllamenities_show() {
        return allamenities_show;
    }

    public boolean isRoom_availability() {
        return room_availability;
    }

    public boolean isAmenitiesButtonClick() {
        return isAmenitiesButtonClick;
    }

    public boolean isPoliciesButtonClick() {
        return isPoliciesButtonClick;
    }

    public boolean isImageSelected() {
        return isImageSelected;
    }

    public String getApi_room_name() {
        return api_room_name;
    }

    public String getMax_adults() {
        return max_adults;
    }

    public String getMax_children() {
        return max_children;
    }
    public void setRoom_post_tax(double room_post_tax) {
        this.room_post_tax = room_post_tax;
    }

    public void setRoom_pretax(double room_pretax) {
        this.room_pretax = room_pretax;
    }

    public void setRoom_discount(long room_discount) {
        this.room_discount = room_discount;
    }

    public void setRoom_rack(double room_rack) {
        this.room_rack = room_rack;
    }

    public void setRoom_available(long room_available) {
        this.room_available = room_available;
    }

    public void setMax_children(String max_children) {
        this.max_children = max_children;
    }
    /**
     * The setter drops the field's "is" prefix, the JavaBeans pattern for a boolean property, so
     * bean-based tools see a property named imageSelected.
     */
    public void setImageSelected(boolean imageSelected) {
        isImageSelected = imageSelected;
    }

    public void setAmenitiesButtonClick(boolean amenitiesButtonClick) {
        isAmenitiesButtonClick = amenitiesButtonClick;
    }

    public void setPoliciesButtonClick(boolean policiesButtonClick) {
        isPoliciesButtonClick = policiesButtonClick;
    }

    public void setApi_room_name(String api_room_name) {
        this.api_room_name = api_room_name;
    }

    public void setRoom_availability(boolean room_availability) {
        this.room_availability = room_availability;
    }

    public void setMax_adults(String max_adults) {
        this.max_adults = max_adults;
    }

    public void setApi_room_id(String api_room_id) {
        this.api_room_id = api_room_id;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }


    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
    public void setDiscount_dis_name(String discount_dis_name) {
        this.discount_dis_name = discount_dis_name;
    }

    /**
     * Takes the percentage as text, whereas HotelServices holds its discount_percent as an int.
     * Converting between the two needs parsing, which can fail on non-numeric text.
     */
    public void setDiscount_percent(String discount_percent) {
        this.discount_percent = discount_percent;
    }

    public void setRoom_amenities(ArrayList<HotelDetils> room_amenities) {
        this.room_amenities = room_amenities;
    }

    public void setRoom_policies(ArrayList<String> room_policies) {
        this.room_policies = room_policies;
    }

    public void setRoom_images(ArrayList<HotelDetils> room_images) {
        this.room_images = room_images;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public void setMax_guests(String max_guests) {
        this.max_guests = max_guests;
    }

    public void setRack_rate(String rack_rate) {
        this.rack_rate = rack_rate;
    }

    /**
     * soldOut is a string kept apart from room_availability and room_available, so any sold-out
     * check must pick which of these to read.
     */
    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    public void setRoom_plan_code(String room_plan_code) {
        this.room_plan_code = room_plan_code;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_amenities_name(String room_amenities_name) {
        this.room_amenities_name = room_amenities_name;
    }

    public void setAllamenities_show(String allamenities_show) {
        this.allamenities_show = allamenities_show;
    }

    public void setRoom_tax(double room_tax) {
        this.room_tax = room_tax;
    }
}
