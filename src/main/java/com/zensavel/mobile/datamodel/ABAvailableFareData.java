/*
 * Describes one fare quote for a train: route and train identity, availability, the ticket fare,
 * the individual fees and the collected total, plus per-passenger fare lists. It is Serializable
 * so it can be passed whole, and Gson annotations map two JSON keys onto fields whose names
 * differ. The constructor fills the pricing and identity fields. Timings, colour, saved amount and
 * the zero-charge map are set afterwards through setters.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ABAvailableFareData implements Serializable {

    /**
     * The schedule fields are not constructor arguments, so they stay null until their setters
     * run.
     */
    private String departureTime;
    private String arrivalTime;
    private String departureDate;
    private String arrivalDate;
    private String availablityColor;
    /**
     * Fare amounts come in two kinds. totalFare and ticketFare are Strings, while the fees and
     * totalCollectedFare are doubles that default to 0.0 when never set. Nothing here adds the
     * fees up, so totalCollectedFare holds only what was supplied.
     */
    private String totalFare;
    private double irctcConvienceFee;
    private double travelInsurance;
    private double agentServiceFee;
    private double paymentGatewayFee;
    private double totalCollectedFare;
    private String availablityStatus;
    private String fromStnCode;
    private String toStnCode;
    private String trainNumber;
    private String trainName;
    private String orderNo;
    private String ticketFare;
    /**
     * Under Gson, the JSON key fare_info fills this field, and the same key is used when writing
     * it back out.
     */
    @SerializedName("fare_info")
    private List<ABPassengerFareData> fareInfo;
    /**
     * The UPI key maps onto the capitalised field Upi, a second list with the same element type as
     * fareInfo.
     */
    @SerializedName("UPI")
    private List<ABPassengerFareData> Upi;
    private String savedAmount;
    /**
     * Keyed by String, with one passenger fare entry per key. It is not a constructor argument and
     * stays null until set. Java serialization of this object also requires the map and its
     * ABPassengerFareData values to be Serializable.
     */
    private Map<String,ABPassengerFareData> zeroPgCharges;

    /**
     * Takes fifteen values in this order. The schedule fields, availablityColor, savedAmount and
     * zeroPgCharges are not among them. Both lists are kept as the references passed in.
     */
    public ABAvailableFareData(String totalFare, double irctcConvienceFee, double travelInsurance,
                               double agentServiceFee, double paymentGatewayFee, double totalCollectedFare,
                               String availablityStatus, String fromStnCode, String toStnCode, String trainNumber,
                               String trainName, String orderNo, String ticketFare, List<ABPassengerFareData> fareInfo,List<ABPassengerFareData> upi) {
        this.totalFare = totalFare;
        this.irctcConvienceFee = irctcConvienceFee;
        this.travelInsurance = travelInsurance;
        this.agentServiceFee = agentServiceFee;
        this.paymentGatewayFee = paymentGatewayFee;
        this.totalCollectedFare = totalCollectedFare;
        this.availablityStatus = availablityStatus;
        this.fromStnCode = fromStnCode;
        this.toStnCode = toStnCode;
        this.trainNumber = trainNumber;
        this.trainName = trainName;
        this.orderNo = orderNo;
        this.ticketFare = ticketFare;
        this.fareInfo = fareInfo;
        // Assigned without this. because the parameter is spelled upi and the field Upi, so the
        // two names do not clash.
        Upi = upi;
    }

    public List<ABPassengerFareData> getUpi() {
        return Upi;
    }

    public void setUpi(List<ABPassengerFareData> upi) {
        Upi = upi;
    }

    public String getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(String savedAmount) {
        this.savedAmount = savedAmount;
    }

    public Map<String, ABPassengerFareData> getZeroPgCharges() {
        return zeroPgCharges;
    }

    public void setZeroPgCharges(Map<String, ABPassengerFareData> zeroPgCharges) {
        this.zeroPgCharges = zeroPgCharges;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public void setAvailablityColor(String availablityColor) {
        this.availablityColor = availablityColor;
    }

    public double getIrctcConvienceFee() {
        return irctcConvienceFee;
    }

    public void setIrctcConvienceFee(double irctcConvienceFee) {
        this.irctcConvienceFee = irctcConvienceFee;
    }

    public double getTravelInsurance() {
        return travelInsurance;
    }

    public void setTravelInsurance(double travelInsurance) {
        this.travelInsurance = travelInsurance;
    }

    public double getAgentServiceFee() {
        return agentServiceFee;
    }

    public void setAgentServiceFee(double agentServiceFee) {
        this.agentServiceFee = agentServiceFee;
    }

    public double getPaymentGatewayFee() {
        return paymentGatewayFee;
    }

    public void setPaymentGatewayFee(double paymentGatewayFee) {
        this.paymentGatewayFee = paymentGatewayFee;
    }

    public double getTotalCollectedFare() {
        return totalCollectedFare;
    }

    public void setTotalCollectedFare(double totalCollectedFare) {
        this.totalCollectedFare = totalCollectedFare;
    }

    public String getAvailablityStatus() {
        return availablityStatus;
    }

    public void setAvailablityStatus(String availablityStatus) {
        this.availablityStatus = availablityStatus;
    }

    public String getFromStnCode() {
        return fromStnCode;
    }

    public void setFromStnCode(String fromStnCode) {
        this.fromStnCode = fromStnCode;
    }

    public String getToStnCode() {
        return toStnCode;
    }

    public void setToStnCode(String toStnCode) {
        this.toStnCode = toStnCode;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTicketFare() {
        return ticketFare;
    }

    public void setTicketFare(String ticketFare) {
        this.ticketFare = ticketFare;
    }

    public List<ABPassengerFareData> getFareInfo() {
        return fareInfo;
    }

    public void setFareInfo(List<ABPassengerFareData> fareInfo) {
        this.fareInfo = fareInfo;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
    /**
     * Null unless setAvailablityColor was called. No colour is derived from availablityStatus.
     */
    public String getAvailablityColor() {
        return availablityColor;
    }
}
