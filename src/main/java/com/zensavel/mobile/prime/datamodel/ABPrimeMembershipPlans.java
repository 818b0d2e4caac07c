/*
 * A serializable membership plan with plain accessors. ABPrimeActivity reads its type, success
 * title and terms to label the radio button, show the terms and build the payment request.
 */
package com.zensavel.mobile.prime.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A membership plan (primeType), with its success screen and its feature rows (tnc); isRenew is "true" for a renewal.
 */
public class ABPrimeMembershipPlans implements Serializable {
    /**
     * Sent as the payment request's primeId, and also used as the button label when primeSuccess
     * is null.
     */
    private String primeType;
    private String isRenew;
    private ABPrimeSuccess primeSuccess;
    /**
     * Shown as the terms rows when this plan is checked. A null list shows no rows.
     */
    private ArrayList<ABPrimeFeature> tnc;

    public String getPrimeType() {
        return primeType;
    }

    public void setPrimeType(String primeType) {
        this.primeType = primeType;
    }

    public String getIsRenew() {
        return isRenew;
    }

    public void setIsRenew(String isRenew) {
        this.isRenew = isRenew;
    }

    public ABPrimeSuccess getPrimeSuccess() {
        return primeSuccess;
    }

    public void setPrimeSuccess(ABPrimeSuccess primeSuccess) {
        this.primeSuccess = primeSuccess;
    }

    public ArrayList<ABPrimeFeature> getTnc() {
        return tnc;
    }

    public void setTnc(ArrayList<ABPrimeFeature> tnc) {
        this.tnc = tnc;
    }
}
