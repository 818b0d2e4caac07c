/*
 * Display data for one payment method option: background colours, large and small logos, offer
 * title, title, subtitle and description, a pg_source, a web URL, and two amount strings. It has
 * no logic; ABTwidPayData holds a list of these as its methods. There is only the implicit
 * constructor, so values arrive through setters.
 */
package com.zensavel.mobile.datamodel;

public class ABTwidPay {
    /**
     * All twelve values, including colours and amounts, are Strings. Nothing here parses a colour
     * or checks total_redeemable against total_amount_available.
     */
    private String bgColor,logo_large,logo_small,offer_title,pg_source,pwa_url,reedimableBgColor,sub_title,title,total_amount_available,total_redeemable,description;

    public String getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo_large() {
        return logo_large;
    }

    public String getLogo_small() {
        return logo_small;
    }

    public String getOffer_title() {
        return offer_title;
    }

    public String getPg_source() {
        return pg_source;
    }

    /**
     * Returned exactly as stored; nothing here validates or encodes the URL.
     */
    public String getPwa_url() {
        return pwa_url;
    }

    public String getReedimableBgColor() {
        return reedimableBgColor;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_amount_available() {
        return total_amount_available;
    }

    public String getTotal_redeemable() {
        return total_redeemable;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo_large(String logo_large) {
        this.logo_large = logo_large;
    }

    public void setLogo_small(String logo_small) {
        this.logo_small = logo_small;
    }

    public void setOffer_title(String offer_title) {
        this.offer_title = offer_title;
    }

    public void setPg_source(String pg_source) {
        this.pg_source = pg_source;
    }

    public void setPwa_url(String pwa_url) {
        this.pwa_url = pwa_url;
    }

    public void setReedimableBgColor(String reedimableBgColor) {
        this.reedimableBgColor = reedimableBgColor;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_amount_available(String total_amount_available) {
        this.total_amount_available = total_amount_available;
    }

    public void setTotal_redeemable(String total_redeemable) {
        this.total_redeemable = total_redeemable;
    }
}
