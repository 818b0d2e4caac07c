/*
 * One seat entry with its number, fare and availability, all Strings returned unparsed and
 * unchecked.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABSeatDetails implements Serializable {
    private String seatNo;
    private String fare;
    private String available;

    public String getSeatNo() {
        return seatNo;
    }

    public String getFare() {
        return fare;
    }

    public String getAvailable() {
        return available;
    }
}
