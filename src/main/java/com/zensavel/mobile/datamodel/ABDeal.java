/*
 * Wraps one deals_text String, which is returned unchanged and is null when absent.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABDeal implements Serializable {
    private String deals_text;

    public String getDeals_text() {
        return deals_text;
    }
}
