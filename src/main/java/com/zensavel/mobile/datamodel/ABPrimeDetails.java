/*
 * Read-only membership details, namely a flag, an expiry and an amount, all returned as the
 * Strings they were stored as, with no parsing here.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABPrimeDetails implements Serializable {
    private String isPrimeMember;
    private String primeExpiryDate;
    private String primeMembershipAmount;

    public String getIsPrimeMember() {
        return isPrimeMember;
    }

    public String getPrimeExpiryDate() {
        return primeExpiryDate;
    }

    public String getPrimeMembershipAmount() {
        return primeMembershipAmount;
    }
}
