/*
 * Carries one ticket's details for cancellation: fare amounts, charges, times, places and the
 * passenger name, each stored as a String with no parsing or checks. Most fields are filled only
 * by the 21-argument constructor and have no setters. The three TwfFormat times, totalAmount,
 * droppingPlace, busType and Landmark are left null by that constructor and are filled only
 * through their setters. A caller therefore builds the object with the constructor and then calls
 * the setters for those extra values.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABCancelTicketDetails implements Serializable {
    private String abhibuscharges;
    private String cancellationcharges;
    private String boarding_time;
    private String Bus_Start_Time;
    private String Adult_Seats;
    private String Collect_amt;
    private String Discount_Amt;
    private String Original_Amount;
    private String Service_Tax_Amount;
    private String Journey_Date;
    private String operatorname;
    private String ticketnumber;
    private String Name;
    private String source_name;
    private String dest_name;
    private String layouttype;
    private String Boarding_Place_Name;
    private String landmark;
    private String insuranceAmt;
    private String abhicash;
    private String reportingTime;
    private String busStartTimeTwfFormat;
    private String boardingTimeTwfFormat;
    private String reportingTimeTwfFormat;
    private String totalAmount;
    private String droppingPlace;
    private String busType;
    /**
     * Landmark and landmark are two separate fields: the constructor fills landmark, which
     * getLandMark reads, while setLandmark fills Landmark, which getLandmark reads. A landmark
     * passed to the constructor is therefore not returned by getLandmark, and the two getter names
     * differ only in the case of one letter.
     */
    private String Landmark;

    /**
     * With this constructor every field stays null, and only the seven fields that have setters
     * can be filled afterwards.
     */
    public ABCancelTicketDetails() {
    }

    /**
     * Getter names do not always match field names in case, for example getAbhiBusCharges reads
     * abhibuscharges and getTicketNumber reads ticketnumber, so search by field when tracing a
     * value.
     */
    public String getAbhiBusCharges() { return abhibuscharges; }
    public String getAbhiCash() {
        return abhicash;
    }

    public String getAdult_Seats() {
        return Adult_Seats;
    }

    public String getBoardingTimeTwfFormat() {
        return boardingTimeTwfFormat;
    }
    public String getBoarding_Place_Name() {
        return Boarding_Place_Name;
    }

    public String getBoarding_time() {
        return boarding_time;
    }
    public String getBusStartTimeTwfFormat() {
        return busStartTimeTwfFormat;
    }
    public String getBusType() {
        return busType;
    }

    public String getBus_Start_Time() {
        return Bus_Start_Time;
    }
    public String getCancellationCharges() {
        return cancellationcharges;
    }
    public String getCollect_amt() {
        return Collect_amt;
    }
    public String getDest_name() {
        return dest_name;
    }
    public String getDiscount_Amt() {
        return Discount_Amt;
    }
    public String getDroppingPlace() {
        return droppingPlace;
    }

    public String getInsuranceAmt() {
        return insuranceAmt;
    }

    public String getJourney_Date() {
        return Journey_Date;
    }
    public String getLandMark() {
        return landmark;
    }

    public String getLandmark() {
        return Landmark;
    }
    public String getLayoutType() {
        return layouttype;
    }
    public String getName() {
        return Name;
    }
    public String getOperatorName() {
        return operatorname;
    }

    public String getOriginal_Amount() {
        return Original_Amount;
    }

    public String getReportingTime() {
        return reportingTime;
    }
    public String getReportingTimeTwfFormat() {
        return reportingTimeTwfFormat;
    }
    public String getService_Tax_Amount() {
        return Service_Tax_Amount;
    }
    public String getSource_name() {
        return source_name;
    }

    public String getTicketNumber() {
        return ticketnumber;
    }
    /**
     * totalAmount is separate from Collect_amt and Original_Amount and is never computed from
     * them; it holds only what setTotalAmount stored, or null.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setBoardingTimeTwfFormat(String boardingTimeTwfFormat) {
        this.boardingTimeTwfFormat = boardingTimeTwfFormat;
    }
    public void setBusStartTimeTwfFormat(String busStartTimeTwfFormat) {
        this.busStartTimeTwfFormat = busStartTimeTwfFormat;
    }
    public void setBusType(String busType) {
        this.busType = busType;
    }
    public void setDroppingPlace(String droppingPlace) {
        this.droppingPlace = droppingPlace;
    }
    public void setLandmark(String landmark) {
        Landmark = landmark;
    }
    public void setReportingTimeTwfFormat(String reportingTimeTwfFormat) {
        this.reportingTimeTwfFormat = reportingTimeTwfFormat;
    }
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Arguments are assigned to fields strictly by position, and since all 21 are Strings, passing
     * two in the wrong order compiles and silently swaps their values. For example, swapping
     * collectamt and originalamt would make getCollect_amt return the original amount. The seven
     * fields that have setters are not touched here and stay null until set.
     */
    public ABCancelTicketDetails(String abhicharges, String concharges,
                                 String boardTime, String starttime,
                                 String adultssets, String collectamt,
                                 String discount, String originalamt,
                                 String servicetax, String journeydate,
                                 String operatorname, String ticketnumber,
                                 String name, String sourcename, String destname,
                                 String layouttype, String boardingplace,
                                 String landmark,String insuranceamt,String abhicash,
                                 String reportTime) {
        this.abhibuscharges = abhicharges;
        this.cancellationcharges = concharges;
        this.boarding_time = boardTime;
        this.Bus_Start_Time = starttime;
        this.Adult_Seats = adultssets;
        this.Collect_amt = collectamt;
        this.Discount_Amt = discount;
        this.Original_Amount = originalamt;
        this.Service_Tax_Amount = servicetax;
        this.Journey_Date = journeydate;
        this.operatorname = operatorname;
        this.ticketnumber = ticketnumber;
        this.Name = name;
        this.source_name = sourcename;
        this.dest_name = destname;
        this.layouttype = layouttype;
        this.Boarding_Place_Name = boardingplace;
        this.landmark = landmark;
        this.insuranceAmt = insuranceamt;
        this.abhicash = abhicash;
        // reportTime fills only reportingTime; reportingTimeTwfFormat is a separate field left
        // null here.
        this.reportingTime = reportTime;
    }

}
