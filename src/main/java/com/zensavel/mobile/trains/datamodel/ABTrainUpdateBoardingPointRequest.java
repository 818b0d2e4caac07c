/*
 * Names the booking by its PNR and the chosen boarding point by its id for a boarding point
 * change. Both are plain strings, stored and returned as given with no checks.
 */
package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABTrainUpdateBoardingPointRequest extends ABBaseModel implements Serializable {
    private String pnr_number;
    private String boarding_point_id;

    public String getPnr_number() {
        return pnr_number;
    }

    public void setPnr_number(String pnr_number) {
        this.pnr_number = pnr_number;
    }

    public String getBoarding_point_id() {
        return boarding_point_id;
    }

    public void setBoarding_point_id(String boarding_point_id) {
        this.boarding_point_id = boarding_point_id;
    }
}
