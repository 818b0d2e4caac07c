/*
 * Read-only details of one saved card: brand, issuer, masked number, token, type, expiry month and
 * year, an expired flag, a paybiz flag and a logo. Every value, including expired, is a String
 * returned exactly as stored. Any comparison or date check is therefore left to the caller, and
 * nothing in this class ever assigns a field.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABSavedCardType implements Serializable {
    private String card_brand;
    private String card_exp_month;
    private String card_exp_year;
    private String card_issuer;
    private String card_number;
    private String card_token;
    private String card_type;
    private String expired;
    /**
     * Distinct from card_issuer above; each has its own getter and neither is derived from the
     * other.
     */
    private String issuer_code;
    private String enable_paybiz;
    private String payTypeLogo;

    public String getCard_brand() {
        return card_brand;
    }

    public String getCard_exp_month() {
        return card_exp_month;
    }

    public String getCard_exp_year() {
        return card_exp_year;
    }

    public String getCard_issuer() {
        return card_issuer;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_token() {
        return card_token;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getExpired() {
        return expired;
    }

    public String getIssuer_code() {
        return issuer_code;
    }

    public String getEnable_paybiz() {
        return enable_paybiz;
    }

    public String getPayTypeLogo() {
        return payTypeLogo;
    }
}
