/*
 * Holds one bus make offered as a search filter, with a flag for whether the user has ticked it;
 * instances sit in the bus-make list of ABHireBusFilterModel.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusBusMakeFilterModel implements Serializable {
    private String busMake;
    private String busMakeId;
    /**
     * Defaults to false, so a newly built make starts unticked.
     */
    private boolean isBusMakeSelected;

    public String getBusMake() {
        return busMake;
    }

    public void setBusMake(String busMake) {
        this.busMake = busMake;
    }

    public String getBusMakeId() {
        return busMakeId;
    }

    public void setBusMakeId(String busMakeId) {
        this.busMakeId = busMakeId;
    }

    public boolean isBusMakeSelected() {
        return isBusMakeSelected;
    }

    public void setBusMakeSelected(boolean isBusMakeSelected) {
        this.isBusMakeSelected = isBusMakeSelected;
    }
}
