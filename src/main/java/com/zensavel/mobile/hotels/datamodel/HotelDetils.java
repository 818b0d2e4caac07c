/*
 * Carries twenty-five string values with getters and setters that copy nothing and check nothing.
 * RoomList keeps two lists of this type, read through getRoom_amenities and getRoom_images, so one
 * class serves both uses. It is Serializable and declares no serialVersionUID, so the JVM derives
 * one from the class shape. Adding or removing fields therefore stops older serialized instances
 * from loading.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class HotelDetils implements Serializable {
    /**
     * Like every field here, these default to null, and a getter returns null for any field whose
     * setter was never called.
     */
    private String hotelAmenity_priority,hotelAmenity_class,hotelAmenities,aminity_name,description,tagline,amid;

    /**
     * is_showcased, main and display_details_page are Strings rather than booleans, so callers
     * compare text. distance is text too and must be parsed before any arithmetic or sorting by
     * size.
     */
    private String small_url, alt_tag, image_url, api_img_id, image_title, is_showcased, main, display_details_page, know_more_link,
            distance, nearBy, title, image, mode, id,image_id, room_id,mobileImageUrl;

    public String getHotelAmenity_priority() {
        return hotelAmenity_priority;
    }

    public String getHotelAmenity_class() {
        return hotelAmenity_class;
    }

    public String getHotelAmenities() {
        return hotelAmenities;
    }

    public String getAminity_name() {
        return aminity_name;
    }

    public String getDescription() {
        return description;
    }

    public String getTagline() {
        return tagline;
    }

    public String getAmid() {
        return amid;
    }

    public String getSmall_url() {
        return small_url;
    }

    public String getAlt_tag() {
        return alt_tag;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getApi_img_id() {
        return api_img_id;
    }

    public String getImage_title() {
        return image_title;
    }

    public String getIs_showcased() {
        return is_showcased;
    }

    public String getMain() {
        return main;
    }

    public String getDisplay_details_page() {
        return display_details_page;
    }

    public String getKnow_more_link() {
        return know_more_link;
    }

    public String getDistance() {
        return distance;
    }

    public String getNearBy() {
        return nearBy;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getMode() {
        return mode;
    }

    public String getId() {
        return id;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public void setHotelAmenity_priority(String hotelAmenity_priority) {
        this.hotelAmenity_priority = hotelAmenity_priority;
    }

    public void setHotelAmenity_class(String hotelAmenity_class) {
        this.hotelAmenity_class = hotelAmenity_class;
    }

    public void setHotelAmenities(String hotelAmenities) {
        this.hotelAmenities = hotelAmenities;
    }

    public void setAminity_name(String aminity_name) {
        this.aminity_name = aminity_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setAmid(String amid) {
        this.amid = amid;
    }

    /**
     * Stores the argument as given, with no validation. Passing null clears the value, and an
     * empty or malformed URL reaches whoever reads it.
     */
    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public void setAlt_tag(String alt_tag) {
        this.alt_tag = alt_tag;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setApi_img_id(String api_img_id) {
        this.api_img_id = api_img_id;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public void setIs_showcased(String is_showcased) {
        this.is_showcased = is_showcased;
    }

    /**
     * Any string is accepted, so a reader testing main against a fixed value must match the exact
     * stored text, case included.
     */
    public void setMain(String main) {
        this.main = main;
    }

    public void setDisplay_details_page(String display_details_page) {
        this.display_details_page = display_details_page;
    }

    public void setKnow_more_link(String know_more_link) {
        this.know_more_link = know_more_link;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setNearBy(String nearBy) {
        this.nearBy = nearBy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * mobileImageUrl and image_url are separate fields, and setting one never updates the other.
     * Code choosing between them must check each one for null.
     */
    public void setMobileImageUrl(String mobileImageUrl) {
        this.mobileImageUrl = mobileImageUrl;
    }
}
