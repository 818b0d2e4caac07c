/*
 * Holds one insurance option's display and selection data (title, note, text, amount, image and
 * flags) as Strings on a SugarRecord subclass, with a getter and setter per field and no logic of
 * its own. Fields and their accessors are interleaved in no fixed order, which Java accepts.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Serializable insurance entry built on SugarRecord. Fields inherited from SugarRecord are written during
 * serialization only if SugarRecord is itself Serializable. With no explicit constructor, the implicit
 * no-arg one leaves every field here null.
 */
public class ABInsuranceDetailsSugarRecord extends SugarRecord implements Serializable {
    private String subText;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The amount is text, so adding or comparing amounts needs parsing by the caller; the getter
     * returns null when it was never set.
     */
    private String amount;


    public String getInsuranceImg() {
        return insuranceImg;
    }

    public void setInsuranceImg(String insuranceImg) {
        this.insuranceImg = insuranceImg;
    }

    private String insuranceImg;

    /**
     * SugarRecord derives table columns from field names, so renaming any field here changes the
     * column it reads and writes, and values already stored under the old name are no longer read
     * into it.
     */
    private String text;
    /**
     * autoSelect and isPrimeInsurance are flags held as text, so their meaning depends on the
     * exact string a caller compares against.
     */
    private String autoSelect;
    private String insuranceID;
    private String insuranceInfo;
    private String insuranceNote;
    private String insurancePath;
    private String insuranceTitle;
    private String insuranceType;
    /**
     * seqList is text, so sorting on it directly compares characters: "10" orders before "9"
     * unless the caller parses it to a number first.
     */
    private String seqList;


    public String getInsuranceText() {
        return insuranceText;
    }

    public void setInsuranceText(String insuranceText) {
        this.insuranceText = insuranceText;
    }

    /**
     * insuranceText is a field apart from text and subText; setting one leaves the others
     * unchanged.
     */
    private String insuranceText;

    private String isPrimeInsurance;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public String getIsPrimeInsurance() {
        return isPrimeInsurance;
    }

    public void setIsPrimeInsurance(String isPrimeInsurance) {
        this.isPrimeInsurance = isPrimeInsurance;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }


    public String getAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getInsuranceID() {
        return insuranceID;
    }

    public void setInsuranceID(String insuranceID) {
        this.insuranceID = insuranceID;
    }

    public String getInsuranceInfo() {
        return insuranceInfo;
    }

    public void setInsuranceInfo(String insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
    }

    public String getInsuranceNote() {
        return insuranceNote;
    }

    public void setInsuranceNote(String insuranceNote) {
        this.insuranceNote = insuranceNote;
    }

    public String getInsurancePath() {
        return insurancePath;
    }

    public void setInsurancePath(String insurancePath) {
        this.insurancePath = insurancePath;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getSeqList() {
        return seqList;
    }

    public void setSeqList(String seqList) {
        this.seqList = seqList;
    }


}
