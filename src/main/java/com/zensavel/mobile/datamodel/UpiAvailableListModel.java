/*
 * Holds one read-only appName string, null when unset.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class UpiAvailableListModel implements Serializable {
    private String appName;

    public String getAppName() {
        return appName;
    }
}
