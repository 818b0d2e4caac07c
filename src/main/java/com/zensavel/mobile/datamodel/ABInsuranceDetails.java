/*
 * Read-only insurance offer: text, image and flag fields as Strings plus a list of AbInsurance
 * entries. Every getter returns its field as stored, and the list is returned by reference, so
 * edits to it change this object.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABInsuranceDetails implements Serializable {
    /**
     * Text here, unlike the float amount of ABFreeCancellation, so adding the two together needs a
     * conversion first.
     */
    private String amount;
    /**
     * autoSelect and isPrimeInsurance are text flags; null means the field was not set.
     */
    private String autoSelect;
    private String insuranceID;
    private String insuranceImg;
    private ArrayList<AbInsurance> insuranceInfo;
    private String insuranceNote;
    private String insurancePath;
    private String insuranceText;
    private String insuranceTitle;
    private String insuranceType;
    private String isPrimeInsurance;
    /**
     * seqList holds a single String, so any splitting into a sequence is left to whoever reads it.
     */
    private String seqList;

    public String getAmount() {
        return amount;
    }

    public String getAutoSelect() {
        return autoSelect;
    }

    public String getInsuranceID() {
        return insuranceID;
    }

    public String getInsuranceImg() {
        return insuranceImg;
    }

    public ArrayList<AbInsurance> getInsuranceInfo() {
        return insuranceInfo;
    }

    public String getInsuranceNote() {
        return insuranceNote;
    }

    public String getInsurancePath() {
        return insurancePath;
    }

    public String getInsuranceText() {
        return insuranceText;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getIsPrimeInsurance() {
        return isPrimeInsurance;
    }

    public String getSeqList() {
        return seqList;
    }
}
