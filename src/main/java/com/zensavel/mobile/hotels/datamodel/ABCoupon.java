/*
 * Holds the coupon part of a coupon reply: the applied amount, the code and the total. All three
 * are kept as strings, so callers must parse them before doing any arithmetic. The setters
 * overwrite fields without checks, and a null value stays null.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class ABCoupon implements Serializable {

    private String couponAmt;
    private String coupon_code;
    private String totalAmount;

    public String getCouponAmt() {
        return couponAmt;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
