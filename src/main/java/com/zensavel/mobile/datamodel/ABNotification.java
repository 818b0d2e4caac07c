/*
 * Describes one notification or offer entry, with its texts, image link, coupon codes, validity
 * dates and display flags, and persists it with Sugar ORM, which stores each field not marked
 * @Ignore as a column. The same class is the element type of ABOfferResponse.offers, so a parsed
 * offer list yields instances that can be saved one by one through SugarRecord's own methods
 * without conversion.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class ABNotification extends SugarRecord implements Serializable {

    private String title;
    private String subTitle;
    private String description;
    private String imageUrl;
    private String time;
    private String couponCode;
    private String notificationType;

    private String notificationId;

    private String expDate;

    private String isHome;
    private String appBannerLink;
    private String isPrime;
    private String offerType;
    private String coupon;
    private String bannerType;
    private String offerIcon;
    private String defaultApplyCoupon;
    @Ignore
    private String cp_id;
    public String getAppBannerLink() {
        return appBannerLink;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCp_id() {
        return cp_id;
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

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getValidFrom() {
        return validFrom;
    }

    /**
     * These three fields are declared below their getters, which Java allows, and they are stored
     * as columns like the rest. priority and validFrom are text, so any ordering or date
     * comparison by callers is string-based unless the values are parsed first.
     */
    private String passengerInfoFlag;
    private String priority;
    private String validFrom;

    public void setAppBannerLink(String appBannerLink) {
        this.appBannerLink = appBannerLink;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Sets only ten fields. The offer-specific fields, such as isPrime, offerType, coupon,
     * bannerType and priority, stay null until their setters run. The parameters are all Strings
     * in a fixed order, so the compiler cannot catch two of them being swapped.
     */
    public ABNotification(String title, String subTitle, String description, String imageUrl, String time, String couponCode, String notificationType, String notificationId, String expDate, String isHome) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.time = time;
        this.couponCode = couponCode;
        this.notificationType = notificationType;
        this.notificationId = notificationId;
        this.expDate = expDate;
        this.isHome = isHome;
    }
    /**
     * Sugar ORM builds instances through this no-arg constructor when reading rows. Because the
     * class declares another constructor, Java would supply no default one, so this constructor
     * has to stay.
     */
    public ABNotification() {
        super();
    }

}
