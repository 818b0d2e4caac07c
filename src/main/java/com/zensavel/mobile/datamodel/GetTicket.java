/*
 * Holds the details of one booked bus ticket, such as route, times, seats, money values, operator
 * and passenger data. Almost every value is a String, so any parsing or arithmetic on amounts and
 * times happens in the caller, and an unset field reads as null. A ticket is filled either by the
 * 24-argument constructor, with setters for the rest, or by the no-argument constructor plus
 * setters alone. It is Serializable, so a whole ticket with its lists can go through Java
 * serialization, which throws NotSerializableException at runtime if any referenced non-null
 * object, such as a list element, is not itself serializable.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTicket implements Serializable {

    /**
     * Service_Number can be given in the constructor and replaced later through setService_Number;
     * the last write wins.
     */
    private String Service_Number;
    private String PNR;

    /**
     * Status is not among the constructor parameters, so this returns null until setStatus has
     * been called.
     */
    public String getStatus() {
        return Status;
    }

    private String Status;
    private String From;
    private String To;
    private String JourneyDate;
    private String Passenger1;
    private String SelectedSeats;
    private String CustPhoneNumber;
    /**
     * Discount and Fare, like serviceTaxAmt, insuranceAmt, abhicash and the other amount fields
     * below, are kept exactly as received and never checked or combined here. For example, Fare
     * "500" and Discount "50" stay two separate strings.
     */
    private String Discount;
    private String Fare;
    private String layouttype;
    private String Reporting_Time;
    private String Departure_Time;
    private String Operator_PNR;
    private String Boarding_At;
    private String Landmark;
    private String Operator_Name;
    private String sourceid;
    private String destinationid;
    private String serviceTaxAmt;
    private String abhicash;
    private String insuranceAmt;
    private String history_id;
    private String tripType;
    /**
     * Original_Amt and Original_Fare are filled only through their setters, independently of Fare.
     * Nothing here keeps the three values consistent.
     */
    private String Original_Amt;
    private String Original_Fare;
    private String ServiceKey;
    private String Service_Name;
    /**
     * enableEdit is the only boxed Long field. It stays null when never set, so callers must
     * null-check it before unboxing.
     */
    private Long enableEdit;
    private String feedbackUrl;
    private String feedbackToken;
    private String baseFare;
    private String levyFee;

    public String getOriginal_Amt() {
        return Original_Amt;
    }

    public String getOriginal_Fare() {
        return Original_Fare;
    }

    public String getServiceKey() {
        return ServiceKey;
    }

    public String getService_Name() {
        return Service_Name;
    }

    /**
     * Returns the boxed value as stored. Assigning the result straight to a primitive long throws
     * NullPointerException when setEnableEdit was never called.
     */
    public Long getEnableEdit() {
        return enableEdit;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getFeedbackToken() {
        return feedbackToken;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getLevyFee() {
        return levyFee;
    }

    public String getTripType() {
        return tripType;
    }



    public String getAbhicash() {
        return abhicash;
    }




    public String getJourneyDate() {
        return JourneyDate;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getPassenger1() {
        return Passenger1;
    }

    public String getSelectedSeats() {
        return SelectedSeats;
    }

    public String getCustPhoneNumber() {
        return CustPhoneNumber;
    }

    public String getService_Number() {
        return Service_Number;
    }

    public String getPNR() {
        return PNR;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getFare() {
        return Fare;
    }

    public String getLayouttype() {
        return layouttype;
    }

    public String getReporting_Time() {
        return Reporting_Time;
    }

    public String getOperator_PNR() {
        return Operator_PNR;
    }

    public String getDeparture_Time() {
        return Departure_Time;
    }

    public String getBoarding_At() {
        return Boarding_At;
    }

    public String getLandmark() {
        return Landmark;
    }

    public String getOperator_Name() {
        return Operator_Name;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    /**
     * vehicleNumber and the fields after it are not constructor parameters. They stay null until
     * their setters run, even on a ticket made with the full constructor.
     */
    private String vehicleNumber;
    private String operatorDiscount;
    private String otherDiscount;
    private String overallRating;
    /**
     * These three lists are stored by reference. Neither the setters nor the getters copy them, so
     * a change to the list seen by one holder is seen by all.
     */
    private ArrayList<ABFareInfoResponse> fareDetails;
    private ArrayList<BusContactDetails> crewDetails;
    private ArrayList<BusContactDetails> busPartnerDetails;
    /**
     * confirmProbObj is the only field whose type comes from the trains package rather than this
     * one.
     */
    private ABConfirmProbObj confirmProbObj;
    /**
     * enableConfirmationProb is a String rather than a boolean, so callers must compare its text
     * to decide whether the flag is on.
     */
    private String enableConfirmationProb;
    private String api;
    /**
     * These 24-hour style time strings are set separately from Departure_Time and Reporting_Time,
     * which come from the constructor. Both forms can be present, and nothing here keeps them in
     * step.
     */
    private String departureTimeTwfFormat;
    private String reportingTimeTwfFormat;
    private String serviceCharge;
    private String serviceFee;
    private String tollFee;

    public String getOperatorDiscount() {
        return operatorDiscount;
    }
    public String getOtherDiscount(){
        return otherDiscount;
    }

    public String getOverallRating() {
        return overallRating;
    }



    /**
     * Returns the stored list itself, or null if setFareDetails was never called. Edits through
     * the result change this ticket.
     */
    public ArrayList<ABFareInfoResponse> getFareDetails() {
        return fareDetails;
    }

    public ArrayList<BusContactDetails> getCrewDetails() {
        return crewDetails;
    }

    public ArrayList<BusContactDetails> getBusPartnerDetails() {
        return busPartnerDetails;
    }
    public ABConfirmProbObj getConfirmProbObj(){
        return confirmProbObj;
    }

    public String getEnableConfirmationProb() {
        return enableConfirmationProb;
    }



    public String getApi() {
        return api;
    }

    public String getDepartureTimeTwfFormat() {
        return departureTimeTwfFormat;
    }

    public String getReportingTimeTwfFormat() {
        return reportingTimeTwfFormat;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getTollFee() {
        return tollFee;
    }


    /**
     * Leaves every field null. Callers using it must fill the ticket through setters, and fields
     * that have no setter stay null.
     */
    public GetTicket() {
    }

    /**
     * Copies each argument into the field of the same meaning in the order given. Because every
     * argument is a String except the last, swapping two adjacent arguments still compiles and
     * silently stores values in the wrong fields.
     */
    public GetTicket(String service_Number,
                     String pnr,
                     String from,
                     String to,
                     String journeyDate,
                     String passenger1,
                     String selectedSeats,
                     String custPhoneNumber,
                     String discount,
                     String fare,
                     String layouttype,
                     String reporting_Time,
                     String departure_Time,
                     String boarding_At,
                     String landmark,
                     String operator_Name,
                     String sourceid,
                     String destinationid,
                     String serviceTaxAmt,
                     String abhicash,
                     String insuranceAmt,
                     String history_id,
                     String tripType,
                     ArrayList<TripPassengers> passengerdetails) {
        Service_Number = service_Number;
        PNR = pnr;
        From = from;
        To = to;
        JourneyDate = journeyDate;
        Passenger1 = passenger1;
        SelectedSeats = selectedSeats;
        CustPhoneNumber = custPhoneNumber;
        Discount = discount;
        Fare = fare;
        this.layouttype = layouttype;
        Reporting_Time = reporting_Time;
        Departure_Time = departure_Time;
        Boarding_At = boarding_At;
        Landmark = landmark;
        Operator_Name = operator_Name;
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        this.serviceTaxAmt = serviceTaxAmt;
        this.abhicash = abhicash;
        this.insuranceAmt = insuranceAmt;
        this.history_id = history_id;
        this.tripType = tripType;
        // Keeps the caller's list reference, so adding or removing passengers in that list later
        // also changes this ticket.
        this.passengerdetails = passengerdetails;
    }

    public String getDestinationid() {
        return destinationid;
    }

    public String getInsuranceAmt() {
        return insuranceAmt;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getServiceTaxAmt() {
        return serviceTaxAmt;
    }

    public String getHistory_id() {
        return history_id;
    }

    public ArrayList<TripPassengers> getPassengerdetails() {
        return passengerdetails;
    }

    /**
     * Declared after the constructor and getter that use it; Java field order does not affect
     * this.
     */
    private ArrayList<TripPassengers> passengerdetails;


    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setOperatorDiscount(String operatorDiscount) {
        this.operatorDiscount = operatorDiscount;
    }

    public void setOtherDiscount(String otherDiscount){
        this.otherDiscount = otherDiscount;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }


    public void setFareDetails(ArrayList<ABFareInfoResponse> fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setCrewDetails(ArrayList<BusContactDetails> crewDetails) {
        this.crewDetails = crewDetails;
    }

    public void setBusPartnerDetails(ArrayList<BusContactDetails> busPartnerDetails) {
        this.busPartnerDetails = busPartnerDetails;
    }
    public void setConfirmProbObj(ABConfirmProbObj confirmProbObj){
        this.confirmProbObj = confirmProbObj;
    }


    public void setEnableConfirmationProb(String enableConfirmationProb) {
        this.enableConfirmationProb = enableConfirmationProb;
    }

    public void setApi(String api) {
        this.api = api;
    }

    /**
     * Operator_PNR can be set only here, so it is null on any ticket where this setter was never
     * called.
     */
    public void setOperator_PNR(String operator_PNR) {
        Operator_PNR = operator_PNR;
    }

    /**
     * Overwrites the tripType given to the constructor, if any.
     */
    public void setTripType(String tripType) {
        this.tripType = tripType;
    }


    public void setDepartureTimeTwfFormat(String departureTimeTwfFormat) {
        this.departureTimeTwfFormat = departureTimeTwfFormat;
    }

    public void setReportingTimeTwfFormat(String reportingTimeTwfFormat) {
        this.reportingTimeTwfFormat = reportingTimeTwfFormat;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTollFee(String tollFee) {
        this.tollFee = tollFee;
    }

    public void setOriginal_Amt(String original_Amt) {
        Original_Amt = original_Amt;
    }

    public void setOriginal_Fare(String original_Fare) {
        Original_Fare = original_Fare;
    }

    public void setServiceKey(String serviceKey) {
        ServiceKey = serviceKey;
    }

    public void setService_Name(String service_Name) {
        Service_Name = service_Name;
    }

    public void setEnableEdit(Long enableEdit) {
        this.enableEdit = enableEdit;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setFeedbackToken(String feedbackToken) {
        this.feedbackToken = feedbackToken;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setLevyFee(String levyFee) {
        this.levyFee = levyFee;
    }

    public void setService_Number(String service_Number) {
        Service_Number = service_Number;
    }

    /**
     * The only way to fill Status. Its getter sits near the top of the class.
     */
    public void setStatus(String status) {
        Status = status;
    }

}
