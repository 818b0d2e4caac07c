/*
 * Persists an offer with Sugar ORM in its own table, separate from ABNotification, although the
 * two share most fields. Unlike ABNotification it has no time, appBannerLink or cp_id, and it
 * declares no constructor, so Java supplies the no-arg one that Sugar uses to build instances from
 * rows. Each of its eighteen fields has a plain getter and setter, and nothing validates the
 * values.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Each field becomes a column of this class's table, so renaming or removing a field changes the
 * column that Sugar reads and writes for it.
 */
public class ABOffers extends SugarRecord implements Serializable {

    private String title;
    private String subTitle;
    private String description;
    private String imageUrl;

    private String couponCode;
    private String notificationType;

    private String notificationId;

    private String expDate;

    /**
     * isHome and isPrime are stored as text rather than booleans, so a query or check on them must
     * match the exact stored string.
     */
    private String isHome;

    private String isPrime;
    private String offerType;
    private String coupon;
    private String bannerType;
    private String offerIcon;
    private String defaultApplyCoupon;


    public String getBannerType() {
        return bannerType;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDefaultApplyCoupon() {
        return defaultApplyCoupon;
    }

    public String getDescription() {
        return description;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsHome() {
        return isHome;
    }

    public String getIsPrime() {
        return isPrime;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getOfferIcon() {
        return offerIcon;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getPassengerInfoFlag() {
        return passengerInfoFlag;
    }

    public String getPriority() {
        return priority;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getValidFrom() {
        return validFrom;
    }

    /**
     * passengerInfoFlag, priority and validFrom are declared after their getters, which Java
     * permits. priority is a String, so sorting by it places "10" before "9".
     */
    private String passengerInfoFlag;
    private String priority;
    private String validFrom;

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

    public void setOfferType(String offerType) {
        this.offerType = offerType;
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
