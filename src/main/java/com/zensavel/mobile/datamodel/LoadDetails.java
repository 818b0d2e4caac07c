/*
 * Holds a sync date string and a sync status. syncStatus is a Boolean object, so it is null until
 * set, and unboxing it into a boolean then throws NullPointerException.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class LoadDetails implements Serializable {
    private String syncDate;
    private Boolean syncStatus;

    public String getSyncDate() {
        return syncDate;
    }

    public Boolean getSyncStatus() {
        return syncStatus;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public void setSyncStatus(Boolean syncStatus) {
        this.syncStatus = syncStatus;
    }
}
