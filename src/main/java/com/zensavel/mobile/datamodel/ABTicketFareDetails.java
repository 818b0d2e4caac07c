/*
 * Itemises one ticket's fare parts: base fare, fare, fees, service tax and discounts. Each part is
 * a String returned as stored. The class computes no total and never checks that the parts add up
 * to fare, so any arithmetic needs the caller to parse each value and handle null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABTicketFareDetails implements Serializable {
    private String abhicash;
    private String baseFare;
    private String fare;
    private String levyFee;
    private String operatorDiscount;
    private String otherDiscount;
    private String serviceCharge;
    private String serviceFee;
    private String serviceTaxAmt;
    private String tollFee;

    public String getAbhicash() {
        return abhicash;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getFare() {
        return fare;
    }

    public String getLevyFee() {
        return levyFee;
    }

    public String getOperatorDiscount() {
        return operatorDiscount;
    }

    public String getOtherDiscount() {
        return otherDiscount;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getServiceTaxAmt() {
        return serviceTaxAmt;
    }

    public String getTollFee() {
        return tollFee;
    }
}
