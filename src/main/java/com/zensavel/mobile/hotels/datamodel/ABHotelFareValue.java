/*
 * Holds one fare entry: numeric amounts and a discount percent, plus availability, pay-at-hotel
 * and sell values kept as text, each behind a plain getter and setter. No value is computed from
 * another, so post_tax, pretax and tax stay whatever was set, even if they disagree. The class
 * does not implement Serializable, so default Java serialization of any object graph that contains
 * one throws NotSerializableException.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABHotelFareValue {
    private String availability;
    /**
     * The double and int fields default to 0.0 and 0 when unset, so an entry that was never filled
     * in looks like a zero fare with no discount instead of reading as missing.
     */
    private double discount_amount;
    private String discount_dis_name;
    /**
     * Stored as a whole number with no range check; discount_amount is never derived from it or
     * from rack_rate.
     */
    private int discount_percent;
    private String payat_hotel;
    private double post_tax;
    private double pretax;
    private double rack_rate;
    private double tax;
    private String sell;

    public String getAvailability() {
        return availability;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public String getDiscount_dis_name() {
        return discount_dis_name;
    }

    public int getDiscount_percent() {
        return discount_percent;
    }

    public String getPayat_hotel() {
        return payat_hotel;
    }

    public double getPost_tax() {
        return post_tax;
    }

    public double getPretax() {
        return pretax;
    }

    public double getRack_rate() {
        return rack_rate;
    }

    public String getSell() {
        return sell;
    }

    public double getTax() {
        return tax;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_dis_name(String discount_dis_name) {
        this.discount_dis_name = discount_dis_name;
    }

    public void setDiscount_percent(int discount_percent) {
        this.discount_percent = discount_percent;
    }

    public void setPayat_hotel(String payat_hotel) {
        this.payat_hotel = payat_hotel;
    }

    public void setPost_tax(double post_tax) {
        this.post_tax = post_tax;
    }

    public void setPretax(double pretax) {
        this.pretax = pretax;
    }

    public void setRack_rate(double rack_rate) {
        this.rack_rate = rack_rate;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
