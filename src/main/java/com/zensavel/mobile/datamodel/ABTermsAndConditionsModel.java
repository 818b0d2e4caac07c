/*
 * Read-only pair of a title and a terms string, spelled temsUrl, both returned as stored.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABTermsAndConditionsModel implements Serializable {
    private String temsUrl;
    private String title;

    public String getTemsUrl() {
        return temsUrl;
    }

    public String getTitle() {
        return title;
    }
}
