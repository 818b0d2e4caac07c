/*
 * Holds one set of journey selection values (places, dates, boarding and dropping points,
 * discounts, insurance) as strings plus one boolean, with plain getters and setters and no logic.
 * Because it extends SugarRecord, Sugar ORM can save and load each instance as a table row, with
 * one column per field that is not marked @Ignore. Implementing Serializable lets Java
 * serialization write the whole object at once. Fields marked @Ignore exist only in memory and in
 * serialized copies, never in the table. The long constructor fills most fields in one call, and
 * the rest stay null until their setters run.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class ABSearchData extends SugarRecord implements Serializable {


    private String sourceid;
    private String destinationid;
    private String jdate;
    private String rdate;
    private String onwardServiceNo;
    private String returnServiceNo;
    private String sourcename;
    private String destinationname;
    private String dropingname;
    private String boardingname;
    private String dropingmapid;
    private String boardingmapid;
    private String boardingTime;
    private String catcardno;
    private String catcarddiscount;
    @Ignore
    private String freeCancellationAmount;
    private String couponCode;
    private String coupondiscount;
    @Ignore
    private String deckName;
    private boolean insurance_Check;
    private String insurance_amount;
    private String insurance_text;
    @Ignore
    private String isPrimeInsurance;
    @Ignore
    private String prime_account_amount;
    private String starttime;
    private String endTime;



    /**
     * Sugar ORM creates loaded records through this no-argument constructor and then fills their
     * fields, so it must stay public and parameterless. Every field starts null, except
     * insurance_Check, which starts false.
     */
    public ABSearchData() {
    }

    public ABSearchData(String sourceid, String destinationid, String jdate, String sourcename, String destinationname, String dropingname, String boardingname, String dropingmapid, String boardingmapid, String boardingTime, String catcardno, String catcarddiscount, String couponCode, String starttime, String coupondiscount, boolean insurance_Check, String insurance_amount, String endTime) {
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        this.jdate = jdate;
        this.sourcename = sourcename;
        this.destinationname = destinationname;
        this.dropingname = dropingname;
        this.boardingname = boardingname;
        this.dropingmapid = dropingmapid;
        this.boardingmapid = boardingmapid;
        this.boardingTime = boardingTime;
        this.catcardno = catcardno;
        this.catcarddiscount = catcarddiscount;
        this.couponCode = couponCode;
        this.starttime = starttime;
        this.coupondiscount = coupondiscount;
        this.insurance_Check = insurance_Check;
        this.insurance_amount = insurance_amount;
        this.endTime = endTime;
    }

    public String getSourceId() {
        return sourceid;
    }

    public void setSourceId(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getDestinationId() {
        return destinationid;
    }

    public void setDestinationId(String destinationid) {
        this.destinationid = destinationid;
    }

    public String getJDate() {
        return jdate;
    }

    public void setJDate(String jdate) {
        this.jdate = jdate;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getSourceName() {
        return sourcename;
    }

    public void setSourceName(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getDestinationName() {
        return destinationname;
    }

    public void setDestinationName(String destinationname) {
        this.destinationname = destinationname;
    }

    public String getDroppingName() {
        return dropingname;
    }

    public void setDroppingName(String dropingname) {
        this.dropingname = dropingname;
    }

    public String getBoardingName() {
        return boardingname;
    }

    public void setBoardingName(String boardingname) {
        this.boardingname = boardingname;
    }

    public String getDroppingMapId() {
        return dropingmapid;
    }

    public void setDroppingMapId(String dropingmapid) {
        this.dropingmapid = dropingmapid;
    }

    public String getBoardingMapId() {
        return boardingmapid;
    }

    public void setBoardingMapId(String boardingmapid) {
        this.boardingmapid = boardingmapid;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getCatCardNo() {
        return catcardno;
    }

    public void setCatCardNo(String catcardno) {
        this.catcardno = catcardno;
    }

    public String getCatCardDiscount() {
        return catcarddiscount;
    }

    public void setCatCardDiscount(String catcarddiscount) {
        this.catcarddiscount = catcarddiscount;
    }

    public String getFreeCancellationAmount() {
        return freeCancellationAmount;
    }

    public void setFreeCancellationAmount(String freeCancellationAmount) {
        this.freeCancellationAmount = freeCancellationAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDiscount() {
        return coupondiscount;
    }

    public void setCouponDiscount(String coupondiscount) {
        this.coupondiscount = coupondiscount;
    }

    public String getDeckName() {
        return deckName;
    }

    public void setDeckName(String deckName) {
        this.deckName = deckName;
    }

    public boolean isInsuranceCheck() {
        return insurance_Check;
    }

    public void setInsuranceCheck(boolean insurance_Check) {
        this.insurance_Check = insurance_Check;
    }

    public String getInsuranceAmount() {
        return insurance_amount;
    }

    public void setInsuranceAmount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    /**
     * This accessor and setInsurance_text are the only way to fill insurance_text, since neither
     * constructor sets it.
     */
    public String getInsurance_text() {
        return insurance_text;
    }

    public void setInsurance_text(String insurance_text) {
        this.insurance_text = insurance_text;
    }

    public String getIsPrimeInsurance() {
        return isPrimeInsurance;
    }

    public void setIsPrimeInsurance(String isPrimeInsurance) {
        this.isPrimeInsurance = isPrimeInsurance;
    }

    public String getPrime_account_amount() {
        return prime_account_amount;
    }

    public void setPrime_account_amount(String prime_account_amount) {
        this.prime_account_amount = prime_account_amount;
    }

    public String getOnwardServiceNo() {
        return onwardServiceNo;
    }

    public void setOnwardServiceNo(String onwardServiceNo) {
        this.onwardServiceNo = onwardServiceNo;
    }

    public String getReturnServiceNo() {
        return returnServiceNo;
    }

    public void setReturnServiceNo(String returnServiceNo) {
        this.returnServiceNo = returnServiceNo;
    }

    public String getStartTime() {
        return starttime;
    }

    public void setStartTime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
