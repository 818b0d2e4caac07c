/*
 * Holds one flat map from String keys to ABHotelFareValue, one level shallower than
 * ABHotelPartnerFareValue's nested map.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.HashMap;

public class ABHotelPartnerValue {

    private HashMap<String, ABHotelFareValue> fares;

    public HashMap<String, ABHotelFareValue> getFares() {
        return fares;
    }

    public void setFares(HashMap<String, ABHotelFareValue> fares) {
        this.fares = fares;
    }
}
