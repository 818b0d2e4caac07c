/*
 * Holds a two-level map of ABHotelFareValue; a lookup needs two get calls, and either level may
 * return null.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.HashMap;

public class ABHotelPartnerFareValue {
    private HashMap<String, HashMap<String, ABHotelFareValue>> fares;

    public HashMap<String, HashMap<String, ABHotelFareValue>> getFares() {
        return fares;
    }

    public void setFares(HashMap<String, HashMap<String, ABHotelFareValue>> fares) {
        this.fares = fares;
    }
}
