/*
 * Holds membership texts and counters for display, all as strings with getters only, so values
 * enter only by filling the fields directly. Counts such as remainingFreeCancels stay text, so a
 * caller doing arithmetic must parse them and handle null or non-numeric values.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABprimeInfoDetails implements Serializable {
    private String exhaustPrimeAmount;
    private String exhaustPrimeHead;
    private String exhaustPrimeSubText;
    private String exhaustPrimeText;
    private String freeCancelHead;
    private String freeCancelText;
    private String insuranceHead;
    private String insuranceText;
    /**
     * Spelled remaingInsurance, and its getter keeps that spelling; rename both together or the
     * getter name stops matching the field.
     */
    private String remaingInsurance;
    private String remainingFreeCancels;
    /**
     * This counter is separate from remainingFreeCancels, and neither is derived from the other.
     */
    private String remainingFreeCancelsSeats;
    private String welcomeName;

    public String getExhaustPrimeAmount() {
        return exhaustPrimeAmount;
    }

    public String getExhaustPrimeHead() {
        return exhaustPrimeHead;
    }

    public String getExhaustPrimeSubText() {
        return exhaustPrimeSubText;
    }

    public String getExhaustPrimeText() {
        return exhaustPrimeText;
    }

    public String getFreeCancelHead() {
        return freeCancelHead;
    }

    public String getFreeCancelText() {
        return freeCancelText;
    }

    public String getInsuranceHead() {
        return insuranceHead;
    }

    public String getInsuranceText() {
        return insuranceText;
    }

    public String getRemaingInsurance() {
        return remaingInsurance;
    }

    public String getRemainingFreeCancels() {
        return remainingFreeCancels;
    }

    public String getRemainingFreeCancelsSeats() {
        return remainingFreeCancelsSeats;
    }

    public String getWelcomeName() {
        return welcomeName;
    }
}
