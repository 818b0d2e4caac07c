/*
 * A serializable holder for the membership and referral reply, with plain accessors and no logic.
 * ABPrimeActivity reads status, message and the plans from it. The other fields carry the member's
 * greeting, validity, usage rows, headings, terms, banners and referral data for other screens.
 * Any field the reply does not fill stays null.
 */
package com.zensavel.mobile.prime.datamodel;

import com.zensavel.mobile.datamodel.ABTermsAndConditionsModel;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The membership and referral details: status and message, the member's usage and headings, the plans, the terms, and the referral banners and stats.
 */
public class ABPrimeFeaturesRespnse implements Serializable {
    /**
     * ABPrimeActivity accepts "success" in any letter case and treats any other value as a failed
     * load.
     */
    private String status;
    /**
     * ABPrimeActivity shows this as the error text when a load fails. If it is null, the activity
     * shows its generic string instead.
     */
    private String message;
    private ABprimeInfoDetails primeInfo;
    private String primeActivationMessage;
    private String hello;
    private String helloDesc;
    private String validTill;
    private ArrayList<ABTermsAndConditionsModel> termsAndCondtions;
    /**
     * Usage and heading rows reuse ABPrimeFeature, each filling only the fields it needs.
     */
    private ArrayList<ABPrimeFeature> primeUsageDetails;
    private ArrayList<ABPrimeFeature> primeHeadings;
    /**
     * A null list makes ABPrimeActivity treat the load as failed. The list's order decides each
     * plan's radio id, so the first plan is the one checked by default.
     */
    private ArrayList<ABPrimeMembershipPlans> primeMembershipPlans;
    /**
     * The banner fields are plain strings, kept as received and not loaded here.
     */
    private String banner;
    private String hiwDetailBanner;
    private String hiwShortBanner;
    private String shareTitle;
    /**
     * Referral headings, each with its own sections of rows.
     */
    private ArrayList<ABReferralHeadings> headings;
    private ABReferralStats referralStats;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ABprimeInfoDetails getPrimeInfo() {
        return primeInfo;
    }

    public void setPrimeInfo(ABprimeInfoDetails primeInfo) {
        this.primeInfo = primeInfo;
    }

    public String getPrimeActivationMessage() {
        return primeActivationMessage;
    }

    public void setPrimeActivationMessage(String primeActivationMessage) {
        this.primeActivationMessage = primeActivationMessage;
    }

    public String getHello() {
        return hello;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public String getHelloDesc() {
        return helloDesc;
    }

    public void setHelloDesc(String helloDesc) {
        this.helloDesc = helloDesc;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public ArrayList<ABTermsAndConditionsModel> getTermsAndCondtions() {
        return termsAndCondtions;
    }

    public void setTermsAndCondtions(ArrayList<ABTermsAndConditionsModel> termsAndCondtions) {
        this.termsAndCondtions = termsAndCondtions;
    }

    public ArrayList<ABPrimeFeature> getPrimeUsageDetails() {
        return primeUsageDetails;
    }

    public void setPrimeUsageDetails(ArrayList<ABPrimeFeature> primeUsageDetails) {
        this.primeUsageDetails = primeUsageDetails;
    }

    public ArrayList<ABPrimeFeature> getPrimeHeadings() {
        return primeHeadings;
    }

    public void setPrimeHeadings(ArrayList<ABPrimeFeature> primeHeadings) {
        this.primeHeadings = primeHeadings;
    }

    public ArrayList<ABPrimeMembershipPlans> getPrimeMembershipPlans() {
        return primeMembershipPlans;
    }

    public void setPrimeMembershipPlans(ArrayList<ABPrimeMembershipPlans> primeMembershipPlans) {
        this.primeMembershipPlans = primeMembershipPlans;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getHiwDetailBanner() {
        return hiwDetailBanner;
    }

    public void setHiwDetailBanner(String hiwDetailBanner) {
        this.hiwDetailBanner = hiwDetailBanner;
    }

    public String getHiwShortBanner() {
        return hiwShortBanner;
    }

    public void setHiwShortBanner(String hiwShortBanner) {
        this.hiwShortBanner = hiwShortBanner;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public ArrayList<ABReferralHeadings> getHeadings() {
        return headings;
    }

    public void setHeadings(ArrayList<ABReferralHeadings> headings) {
        this.headings = headings;
    }

    public ABReferralStats getReferralStats() {
        return referralStats;
    }

    public void setReferralStats(ABReferralStats referralStats) {
        this.referralStats = referralStats;
    }
}
