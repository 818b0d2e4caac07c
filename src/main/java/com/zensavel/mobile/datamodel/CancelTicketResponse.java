/*
 * Carries the data for one ticket cancellation screen as plain fields with getters and setters,
 * and holds no logic of its own. Six fields (ticket details, passenger list, cancellation details,
 * status, message and addon) have getters but no setters, so only the six-argument constructor can
 * fill them. Every other field starts as null and is filled only through its setter. Lists are
 * stored and returned by reference, so a caller that changes a list it passed in or got back also
 * changes what this object holds.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance needs the runtime type of every non-null field to be
 * serializable as well. String and ArrayList are serializable, so every detail, fare, refund and
 * contact object placed in these fields must be too, or writing the object throws
 * NotSerializableException.
 */
public class CancelTicketResponse implements Serializable{
private ABCancelTicketDetails ticketdetails;
private List<ABCancelPassengerDetails> passengerdetails;
/**
 * The field name is capitalised. getCancellationDetails reads it, and only the constructor's
 * cancellation parameter writes it.
 */
private ABCancellation Cancellationdetails;
private String status;
private String message;
private String addon;
private ABTripResponse frequentlyAskedQues;
private ArrayList<ABTripFareDetails> fareDetails;
private ArrayList<ABTripFareDetails> nonRefundFareDdetails;
private String nonRefundableAmount;
/**
 * All of these are Strings, including the enable and prime values. Any true/false or numeric
 * meaning is decided by the code that reads them, since nothing here checks or converts them.
 */
private String upiId,enableUPI,upiName,enableAbhicash,prime,enableOMP,waivedOffText, addtionalChargesText,amountPaidSubText,refundSubTitle,
refundOptionsSubTitle;
private PrimeCancelDetails primeCancelDetails;
private ABTripFareDetails orginalModeTitles;
private ArrayList<ABRefundResponse> refundOptions;
private ArrayList<BusContactDetails> busPartnerDetails;
private ArrayList<BusContactDetails> crewDetails;

/**
 * Leaves every field null. A response built this way returns null from getStatus, getMessage,
 * getAddon and the other constructor-only getters, and nothing can set those fields afterwards.
 */
public CancelTicketResponse() {
}

public String getAddon() {
	return addon;
}

public String getAddtionalChargesText() {
	return addtionalChargesText;
}

public String getAmountPaidSubText() {
	return amountPaidSubText;
}

public ArrayList<BusContactDetails> getBusPartnerDetails() {
	return busPartnerDetails;
}

public ABCancellation getCancellationDetails() {
	return Cancellationdetails;
}

public ArrayList<BusContactDetails> getCrewDetails() {
	return crewDetails;
}

public String getEnableAbhicash() {
	return enableAbhicash;
}

public String getEnableOMP() {
	return enableOMP;
}

public String getEnableUPI() {
	return enableUPI;
}

public ArrayList<ABTripFareDetails> getFareDetails() {
	return fareDetails;
}

public ABTripResponse getFrequentlyAskedQues() {
	return frequentlyAskedQues;
}

public String getMessage() {
	return message;
}

public ArrayList<ABTripFareDetails> getNonRefundFareDdetails() {
	return nonRefundFareDdetails;
}

public String getNonRefundableAmount() {
	return nonRefundableAmount;
}

public ABTripFareDetails getOrginalModeTitles() {
	return orginalModeTitles;
}

public List<ABCancelPassengerDetails> getPassengerdetails() {
	return passengerdetails;
}

public String getPrime() {
	return prime;
}

public PrimeCancelDetails getPrimeCancelDetails() {
	return primeCancelDetails;
}

public ArrayList<ABRefundResponse> getRefundOptions() {
	return refundOptions;
}

public String getRefundOptionsSubTitle() {
	return refundOptionsSubTitle;
}

public String getRefundSubTitle() {
	return refundSubTitle;
}

public String getStatus() {
	return status;
}

public ABCancelTicketDetails getTicketdetails() {
	return ticketdetails;
}

public String getUpiId() {
	return upiId;
}

public String getUpiName() {
	return upiName;
}

public String getWaivedOffText() {
	return waivedOffText;
}

public void setAddtionalChargesText(String addtionalChargesText) {
	this.addtionalChargesText = addtionalChargesText;
}

public void setAmountPaidSubText(String amountPaidSubText) {
	this.amountPaidSubText = amountPaidSubText;
}

public void setBusPartnerDetails(
		ArrayList<BusContactDetails> busPartnerDetails) {
	this.busPartnerDetails = busPartnerDetails;
}

public void setCrewDetails(ArrayList<BusContactDetails> crewDetails) {
	this.crewDetails = crewDetails;
}

public void setEnableAbhicash(String enableAbhicash) {
	this.enableAbhicash = enableAbhicash;
}

public void setEnableOMP(String enableOMP) {
	this.enableOMP = enableOMP;
}

public void setEnableUPI(String enableUPI) {
	this.enableUPI = enableUPI;
}

public void setFareDetails(ArrayList<ABTripFareDetails> fareDetails) {
	this.fareDetails = fareDetails;
}

public void setFrequentlyAskedQues(ABTripResponse frequentlyAskedQues) {
	this.frequentlyAskedQues = frequentlyAskedQues;
}

public void setNonRefundFareDdetails(
		ArrayList<ABTripFareDetails> nonRefundFareDdetails) {
	this.nonRefundFareDdetails = nonRefundFareDdetails;
}

public void setNonRefundableAmount(String nonRefundableAmount) {
	this.nonRefundableAmount = nonRefundableAmount;
}

public void setOrginalModeTitles(ABTripFareDetails orginalModeTitles) {
	this.orginalModeTitles = orginalModeTitles;
}

public void setPrime(String prime) {
	this.prime = prime;
}

public void setPrimeCancelDetails(PrimeCancelDetails primeCancelDetails) {
	this.primeCancelDetails = primeCancelDetails;
}

public void setRefundOptions(ArrayList<ABRefundResponse> refundOptions) {
	this.refundOptions = refundOptions;
}

public void setRefundOptionsSubTitle(String refundOptionsSubTitle) {
	this.refundOptionsSubTitle = refundOptionsSubTitle;
}

public void setRefundSubTitle(String refundSubTitle) {
	this.refundSubTitle = refundSubTitle;
}

public void setUpiId(String upiId) {
	this.upiId = upiId;
}

public void setUpiName(String upiName) {
	this.upiName = upiName;
}

public void setWaivedOffText(String waivedOffText) {
	this.waivedOffText = waivedOffText;
}

/**
 * Sets only the six fields that have no setters and leaves every other field null for the setters
 * to fill. The passenger list is kept as the same reference that was passed in, and null arguments
 * are stored as they are.
 */
public CancelTicketResponse(ABCancelTicketDetails ticketdetails,
		List<ABCancelPassengerDetails> passengerdetails,
		ABCancellation cancellation, String status, String message,
		String addon) {
	super();
	this.ticketdetails = ticketdetails;
	this.passengerdetails = passengerdetails;
	Cancellationdetails = cancellation;
	this.status = status;
	this.message = message;
	this.addon = addon;
}

}
