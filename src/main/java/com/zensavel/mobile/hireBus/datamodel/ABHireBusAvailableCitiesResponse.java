/*
 * Reply of the available-cities call. Only its city list has an accessor; status and message have
 * none here.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusAvailableCitiesResponse implements Serializable {
    private String status;
    private String message;
    private ArrayList<HireBusAvailableCitiesModel> cities;

    public ArrayList<HireBusAvailableCitiesModel> getCities() {
        return cities;
    }
}
