/*
 * Offer or coupon entry with mixed access. A few display fields have both getters and setters,
 * while the banner, notification, validity, priority and ordering fields have setters only.
 * offerSelected is the one boolean, written through setOfferSelected and read with
 * isOfferSelected. All other fields except orderPos are Strings.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABPassengerOffers implements Serializable {
    /**
     * coupon and couponCode are separate fields with separate setters, so setting one leaves the
     * other unchanged.
     */
    private String coupon;
    private String couponCode;
    private String description;
    private String imageUrl;
    private String subTitle;
    private String title;
    /**
     * A primitive boolean, so a new instance starts unselected (false) until
     * setOfferSelected(true) is called.
     */
    private boolean offerSelected;
    private String bannerType;
    private String defaultApplyCoupon;
    /**
     * expDate and validFrom are stored as given; no date parsing happens here, and nothing checks
     * that one comes before the other.
     */
    private String expDate;
    private String isHome;
    private String isPrime;
    private String notificationId;
    private String notificationType;
    private String offerIcon;
    private String offerType;
    /**
     * An int that defaults to 0, so an entry never given a position reads as 0 rather than as
     * missing.
     */
    private int orderPos;
    private String passengerInfoFlag;
    /**
     * priority is a String, unlike the int orderPos, so any numeric comparison on it needs parsing
     * first.
     */
    private String priority;
    private String validFrom;

    public String getCoupon() {
        return coupon;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOfferSelected() {
        return offerSelected;
    }

    public String getOfferIcon() {
        return offerIcon;
    }

    /**
     * Each setter only assigns its field, with no validation, and returns void, so calls cannot be
     * chained.
     */
    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDefaultApplyCoupon(String defaultApplyCoupon) {
        this.defaultApplyCoupon = defaultApplyCoupon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    public void setIsPrime(String isPrime) {
        this.isPrime = isPrime;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setOfferIcon(String offerIcon) {
        this.offerIcon = offerIcon;
    }

    public void setOfferSelected(boolean offerSelected) {
        this.offerSelected = offerSelected;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setOrderPos(int orderPos) {
        this.orderPos = orderPos;
    }

    public void setPassengerInfoFlag(String passengerInfoFlag) {
        this.passengerInfoFlag = passengerInfoFlag;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }
}
