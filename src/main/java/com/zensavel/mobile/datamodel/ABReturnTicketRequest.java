/*
 * Carries return-journey seat, fare and coupon data, nested inside ABRequest through
 * setReturnTicketRequest. Most fields are write-only. The two seat-fare and selected-seat getters
 * are the only way to read anything back.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABReturnTicketRequest implements Serializable {
    private String selectedSeatFares;
    /**
     * selectedSeats has a getter but no setter here, so it stays null unless filled from outside.
     * seatsSelected below is a different field and has only a setter.
     */
    private String selectedSeats;
    private String baseFare;
    private String couponCode;
    private String isSingleLady;
    /**
     * Spelled noofseats and totalfare here, unlike noOfSeats and totalFare in ABRequest; the two
     * classes do not share fields.
     */
    private String noofseats;
    private String seatsSelected;
    private String serviceid;
    private String totalAmt;
    private String totalfare;

    public String getSelectedSeatFares() {
        return selectedSeatFares;
    }

    public String getSelectedSeats() {
        return selectedSeats;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setIsSingleLady(String isSingleLady) {
        this.isSingleLady = isSingleLady;
    }

    public void setNoofseats(String noofseats) {
        this.noofseats = noofseats;
    }

    public void setSeatsSelected(String seatsSelected) {
        this.seatsSelected = seatsSelected;
    }

    public void setSelectedSeatFares(String selectedSeatFares) {
        this.selectedSeatFares = selectedSeatFares;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalfare(String totalfare) {
        this.totalfare = totalfare;
    }
}
