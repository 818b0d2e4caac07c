/*
 * Holds only the list of PaymentEligibilities, which the getter returns by reference, or null if
 * it was never filled.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABQuickWalletEligibleResponse implements Serializable {
    private ArrayList<PaymentEligibilities> paymentEligibilities;

    public ArrayList<PaymentEligibilities> getPaymentEligibilities() {
        return paymentEligibilities;
    }
}
