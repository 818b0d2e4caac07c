/*
 * Persists one filter entry as five strings through Sugar ORM, and adds a helper that matches an
 * entry against an id string.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

public class ABSearchFilter extends SugarRecord {

    private String filterID;
    private String filterStatus;
    private String filterType;
    private String filterName;
    private String leftFilterStatus;

    public ABSearchFilter() {
    }

    public ABSearchFilter(String filterID, String filterStatus, String filterType, String filterName, String leftFilterStatus) {
        this.filterID = filterID;
        this.filterStatus = filterStatus;
        this.filterType = filterType;
        this.filterName = filterName;
        this.leftFilterStatus = leftFilterStatus;
    }

    public String getFilterID() {
        return filterID;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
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

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getLeftFilterStatus() {
        return leftFilterStatus;
    }

    public void setLeftFilterStatus(String leftFilterStatus) {
        this.leftFilterStatus = leftFilterStatus;
    }

    /**
     * This overloads equals rather than overriding it and compares only filterID with the given
     * string. List.contains and remove call equals(Object), so they never use it. A null value
     * throws NullPointerException. A null filterID with a non-null value gives false, for example
     * equals("3") on an entry whose filterID is null.
     */
    public boolean equals(String value) {
        return value.equals(filterID);
    }
}
