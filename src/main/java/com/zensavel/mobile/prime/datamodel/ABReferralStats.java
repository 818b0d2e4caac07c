/*
 * A serializable holder for a referral code, its share texts and a list of stats entries, with
 * plain accessors and no logic.
 */
package com.zensavel.mobile.prime.datamodel;

import com.zensavel.mobile.datamodel.ABLoginResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ABReferralStats implements Serializable {
    private String refCode;
    private String message;
    /**
     * The short link and both messages are kept as the strings received. Nothing joins or formats
     * them here.
     */
    private String shortLink;
    private String emailMessage;
    /**
     * The stats entries are typed as ABLoginResponse objects.
     */
    private ArrayList<ABLoginResponse> stats;

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public String getEmailMessage() {
        return emailMessage;
    }

    public void setEmailMessage(String emailMessage) {
        this.emailMessage = emailMessage;
    }

    public ArrayList<ABLoginResponse> getStats() {
        return stats;
    }

    public void setStats(ArrayList<ABLoginResponse> stats) {
        this.stats = stats;
    }
}
