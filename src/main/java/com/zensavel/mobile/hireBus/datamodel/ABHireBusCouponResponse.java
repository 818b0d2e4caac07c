/*
 * Holds a coupon reply as text: status, message, code, discount and total.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusCouponResponse implements Serializable {
    private String status;
    private String message;
    private String couponCode;
    private String couponDiscount;
    private String totalAmount;
}
