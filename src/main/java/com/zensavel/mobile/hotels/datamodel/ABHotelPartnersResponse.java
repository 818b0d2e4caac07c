/*
 * Wraps a list of ABHotelPartners; the getter returns that list itself, and it stays null until
 * setApiPartners runs.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;

public class ABHotelPartnersResponse {

    private ArrayList<ABHotelPartners> apiPartners;

    public ArrayList<ABHotelPartners> getApiPartners() {
        return apiPartners;
    }

    public void setApiPartners(ArrayList<ABHotelPartners> apiPartners) {
        this.apiPartners = apiPartners;
    }
}
