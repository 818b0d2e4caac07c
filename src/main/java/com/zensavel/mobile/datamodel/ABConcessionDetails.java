/*
 * Describes one concession option: its id, name, percentage, passenger limit, minimum age,
 * senior-citizen and card details, and whether a card is selected. The five-argument constructor
 * sets only the id, name, passenger limit, percentage and minimum age. The remaining fields stay
 * null, or false for iscardSelected, until their setters run. Being Serializable, a filled
 * instance carries its selection state through Java serialization.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABConcessionDetails implements Serializable {
    private String concessionId;
    /**
     * The percentage is kept as a String, so any arithmetic needs the caller to parse it, and
     * parsing fails if it was never set and is still null.
     */
    private String concessionPercent;
    private String concessionName;
    private String applyToChild;
    /**
     * Both int fields default to 0 under the no-argument constructor, so an unset limit or age
     * cannot be told apart from an explicit 0.
     */
    private int maxPassengersAllowed;
    private String catcardDiscount;
    private String seniorCitizenAge;
    private String seniorCitizenAgeProof;
    private int minimumAge;
    /**
     * Defaults to false; it is read through iscardSelected(), which has no get or is prefix, and
     * written through setIscardSelected.
     */
    private boolean iscardSelected;
    private String catcardno;

    public ABConcessionDetails(){

    }

    /**
     * Argument order differs from field order: the name comes before the int passenger limit and
     * the percentage after it, so new ABConcessionDetails("id", "name", 2, "25", 60) gives percent
     * "25", limit 2 and minimum age 60.
     */
    public ABConcessionDetails(String concessionId, String concessionName,
                               int maxPassengersAllowed, String concessionPercent,
                               int minimumAge){
        this.concessionId = concessionId;
        this.concessionName = concessionName;
        this.maxPassengersAllowed = maxPassengersAllowed;
        this.concessionPercent = concessionPercent;
        this.minimumAge = minimumAge;
    }

    public String getApplyToChild() {
        return this.applyToChild;
    }
    public String getCatcardDiscount() { return this.catcardDiscount; }
    public String getCatcardno() {
        return catcardno;
    }
    public String getConcessionId() {
        return this.concessionId;
    }
    public String getConcessionName() {
        return this.concessionName;
    }
    public String getConcessionPercent() {
        return this.concessionPercent;
    }
    public int getMaxPassengersAllowed() {
        return this.maxPassengersAllowed;
    }
    public int getMinimumAge() {
        return this.minimumAge;
    }
    public String getSeniorCitizenAge() {
        return seniorCitizenAge;
    }

    public String getSeniorCitizenAgeProof() {
        return seniorCitizenAgeProof;
    }

    public boolean iscardSelected() { return this.iscardSelected; }
    public void setApplyToChild(String applyToChild) {
        this.applyToChild = applyToChild;
    }
    public void setCatcardDiscount(String catcardDiscount) {
        this.catcardDiscount = catcardDiscount;
    }
    public void setCatcardno(String catcardno) {
        this.catcardno = catcardno;
    }
    public void setConcessionId(String concessionId) {
        this.concessionId = concessionId;
    }
    public void setConcessionName(String concessionName) {
        this.concessionName = concessionName;
    }

    public void setConcessionPercent(String concessionPercent){
        this.concessionPercent = concessionPercent;
    }
    public void setIscardSelected(boolean value) { this.iscardSelected = value; }

    public void setMaxPassengersAllowed(int maxPassengerAllowed) {
        this.maxPassengersAllowed = maxPassengerAllowed;
    }
    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }
    public void setSeniorCitizenAge(String seniorCitizenAge){
        this.seniorCitizenAge = seniorCitizenAge;
    }
    public void setSeniorCitizenAgeProof(String proof) {
        this.seniorCitizenAgeProof = proof;
    }

}
