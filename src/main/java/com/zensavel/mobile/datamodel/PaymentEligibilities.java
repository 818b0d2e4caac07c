/*
 * Pairs a pg string with its status text, both read-only; callers compare the status text
 * themselves.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class PaymentEligibilities implements Serializable {
    private String pg;
    private String status;

    public String getPg() {
        return pg;
    }

    public String getStatus() {
        return status;
    }
}
