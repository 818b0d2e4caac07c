/*
 * Holds the result of confirming a cancellation as plain fields, with no logic or checks. Thirteen
 * booking fields, from ticket_num through is_already_cancelled, have getters only, so only the
 * thirteen-argument constructor fills them. The remaining fields start as null and are filled by
 * setters. The frequentlyAskedQues field nests another instance of this class, whose title and
 * questions fields carry the question section, so one type serves as both the response and its
 * nested section.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class ConfirmCancelResponse {
	/**
	 * Every value here is a String, including amounts, seat counts, the journey date and the
	 * already-cancelled flag, so this class neither parses nor validates any of them.
	 */
	private String ticket_num, Adult_Seats, Source_Id, Destination_Id, status,
			Journey_Date, Name, Mobile, message, return_amount,
			cancelled_seats, NewPNR, is_already_cancelled;

	/**
	 * This list and the other lists in this class are stored and returned by reference, not
	 * copied, so changes made through a caller's reference show up here.
	 */
	private ArrayList<ABCancelPassengerDetails> cancelledPassengersList;
	private ArrayList<RefundStatusResponse> refundOptions;
	private String Service_number, totalAmount, amountPaidSubText, nonRefundableAmount, waivedOffText, refundSubTitle,
	primeCheck, title;
	private ArrayList<ABNonRefundDareResponse> nonRefundFareDdetails;
	/**
	 * Refers to another ConfirmCancelResponse rather than to a separate section type, which gives
	 * the nested object every field of this class. getFrequentlyAskedQues returns null until
	 * setFrequentlyAskedQues is called.
	 */
	private ConfirmCancelResponse frequentlyAskedQues;
	
	private ArrayList<FrequentlyAskedQuestions> questions;
	
	/**
	 * Leaves every field null. The thirteen constructor-only fields then stay null, because none
	 * of them has a setter.
	 */
	public ConfirmCancelResponse() {
	}
	
	public String getAdult_Seats() {
		return Adult_Seats;
	}
	
	public String getAmountPaidSubText() {
		return amountPaidSubText;
	}
	
	public ArrayList<ABCancelPassengerDetails> getCancelledPassengersList() {
		return cancelledPassengersList;
	}
	
	public String getCancelled_seats() {
		return cancelled_seats;
	}
	
	public String getDestination_Id() {
		return Destination_Id;
	}
	
	public ConfirmCancelResponse getFrequentlyAskedQues() {
		return frequentlyAskedQues;
	}
	
	public String getIs_already_cancelled() {
		return is_already_cancelled;
	}
	public String getJourney_Date() {
		return Journey_Date;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getMobile() {
		return Mobile;
	}
	
	public String getName() {
		return Name;
	}
	
	public String getNewPNR() {
		return NewPNR;
	}
	
	public ArrayList<ABNonRefundDareResponse> getNonRefundFareDdetails() {
		return nonRefundFareDdetails;
	}
	
	public String getNonRefundableAmount() {
		return nonRefundableAmount;
	}
	
	public String getPrimeCheck() {
		return primeCheck;
	}
	
	public ArrayList<FrequentlyAskedQuestions> getQuestions() {
		return questions;
	}
	
	public ArrayList<RefundStatusResponse> getRefundOptions() {
		return refundOptions;
	}
	
	public String getRefundSubTitle() {
		return refundSubTitle;
	}
	public String getReturn_amount() {
		return return_amount;
	}
	public String getService_number() {
		return Service_number;
	}
	public String getSource_Id() {
		return Source_Id;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getTicket_num() {
		return ticket_num;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTotalAmount() {
		return totalAmount;
	}
	
	public String getWaivedOffText() {
		return waivedOffText;
	}
	
	public void setAmountPaidSubText(String amountPaidSubText) {
		this.amountPaidSubText = amountPaidSubText;
	}
	
	public void setCancelledPassengersList(
			ArrayList<ABCancelPassengerDetails> cancelledPassengersList) {
		this.cancelledPassengersList = cancelledPassengersList;
	}
	
	public void setFrequentlyAskedQues(ConfirmCancelResponse frequentlyAskedQues) {
		this.frequentlyAskedQues = frequentlyAskedQues;
	}
	
	public void setNonRefundFareDdetails(
			ArrayList<ABNonRefundDareResponse> nonRefundFareDdetails) {
		this.nonRefundFareDdetails = nonRefundFareDdetails;
	}
	
	public void setNonRefundableAmount(String nonRefundableAmount) {
		this.nonRefundableAmount = nonRefundableAmount;
	}
	
	public void setPrimeCheck(String primeCheck) {
		this.primeCheck = primeCheck;
	}
	
	public void setQuestions(ArrayList<FrequentlyAskedQuestions> questions) {
		this.questions = questions;
	}
	
	public void setRefundOptions(ArrayList<RefundStatusResponse> refundOptions) {
		this.refundOptions = refundOptions;
	}
	
	public void setRefundSubTitle(String refundSubTitle) {
		this.refundSubTitle = refundSubTitle;
	}
	
	public void setService_number(String service_number) {
		Service_number = service_number;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	
	public void setWaivedOffText(String waivedOffText) {
		this.waivedOffText = waivedOffText;
	}

	/**
	 * Assigns each argument to its matching field, with nEWPartnerPNR going to NewPNR. Null
	 * arguments are kept as null, and fields such as totalAmount, refundOptions and title stay
	 * null until their setters run.
	 */
	public ConfirmCancelResponse(String ticket_num, String adult_Seats,
			String source_Id, String destination_Id, String status,
			String journey_Date, String name, String mobile, String message,
			String return_amount, String cancelled_seats, String nEWPartnerPNR,
			String is_already_cancelled) {
		super();
		this.ticket_num = ticket_num;
		Adult_Seats = adult_Seats;
		Source_Id = source_Id;
		Destination_Id = destination_Id;
		this.status = status;
		Journey_Date = journey_Date;
		Name = name;
		Mobile = mobile;
		this.message = message;
		this.return_amount = return_amount;
		this.cancelled_seats = cancelled_seats;
		NewPNR = nEWPartnerPNR;
		this.is_already_cancelled = is_already_cancelled;
	}
	
	

}
