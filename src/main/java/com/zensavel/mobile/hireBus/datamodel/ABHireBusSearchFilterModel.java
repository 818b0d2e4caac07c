/*
 * Holds one filter's id, name and type as text, with a text status and two separate booleans for
 * bus-make and amenity selection. Nothing here keeps the status and the booleans in agreement.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

/**
 * One chosen filter (bus make or amenity); filterStatus is "true" while it applies.
 */
public class ABHireBusSearchFilterModel implements Serializable {
    private String filterId;
    private String filterName;
    /**
     * Null until set, so a test written as "true".equals(status) treats an unset filter as not
     * applied.
     */
    private String filterStatus;
    private String filterType;
    /**
     * Both flags default to false and are independent, so one filter can have both set or neither.
     */
    private boolean isBusMakeSelected;
    private boolean isAmenitiesSelected;

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(String filterStatus) {
        this.filterStatus = filterStatus;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public boolean isBusMakeSelected() {
        return isBusMakeSelected;
    }

    public void setBusMakeSelected(boolean isBusMakeSelected) {
        this.isBusMakeSelected = isBusMakeSelected;
    }

    public boolean isAmenitiesSelected() {
        return isAmenitiesSelected;
    }

    public void setAmenitiesSelected(boolean isAmenitiesSelected) {
        this.isAmenitiesSelected = isAmenitiesSelected;
    }
}
