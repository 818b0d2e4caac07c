/*
 * Wraps a status string and a list of ABNotification offers. The constructor stores the caller's
 * list reference without copying it, and the empty constructor leaves both fields null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABOfferResponse implements Serializable {
    private String status;
    private ArrayList<ABNotification> offers;

    public String getStatus() {
        return status;
    }

    public ArrayList<ABNotification> getOffers() {
        return offers;
    }

    public ABOfferResponse(String status, ArrayList<ABNotification> offers) {
        this.status = status;
        this.offers = offers;
    }

    public ABOfferResponse() {
    }
}
