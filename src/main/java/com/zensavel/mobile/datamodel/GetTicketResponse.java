/*
 * Holds the reply to a ticket fetch: a status and several message strings, the list of GetTicket
 * entries, a fare summary, prime details and confirmation banners. It can be built whole through
 * the 12-argument constructor, and each part except ticketList can also be replaced through a
 * setter. It is Serializable, so the response travels with its ticket list through Java
 * serialization. This needs the contained objects to be serializable when they are not null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTicketResponse implements Serializable {

    /**
     * status is kept as text, so success or failure is decided by comparing strings in the caller.
     */
    private String status;
    private String message;

    public String getOnwardMessage() {
        return onwardMessage;
    }

    /**
     * onwardMessage, failureMessage, successMessage and primeMessage are separate strings. Nothing
     * here chooses between them from the status.
     */
    private String onwardMessage;

    public String getFreeCancellationAmount() {
        return freeCancellationAmount;
    }

    private String freeCancellationAmount;

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }





    private String failureMessage;



    private String successMessage;

    private String primeMessage;


    private String contactNumber;

    /**
     * ticketList can be set only through the constructor. A response made with the no-argument
     * constructor always returns null from getTicketList.
     */
    private ArrayList<GetTicket> ticketList;
    private ABTicketFareDetails fares;

    public String getPrimeMessage() {
        return primeMessage;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }



    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Returns the stored list itself, not a copy, or null when it was never supplied.
     */
    public ArrayList<GetTicket> getTicketList() {
        return ticketList;
    }

    public ABTicketFareDetails getFares() {
        return fares;
    }

    public String getInsuranceSubText() {
        return insuranceSubText;
    }

    private String insuranceSubText;

    public ABPrimeDetails getPrimeDetails() {
        return primeDetails;
    }

    private ABPrimeDetails primeDetails;


    /**
     * Leaves every field null, including ticketList, which has no setter to fill it afterwards.
     */
    public GetTicketResponse() {
    }

    /**
     * Assigns each argument to the matching field. isFreeCancelCheck and confirmationBanners are
     * not parameters, so they stay null until their setters are called.
     */
    public GetTicketResponse(String status,
                             String message,
                             String onwardMessage,
                             String freeCancellationAmount,
                             String failureMessage,
                             String successMessage,
                             String primeMessage,
                             String contactNumber,
                             ArrayList<GetTicket> ticketList,
                             ABTicketFareDetails fares,
                             String insuranceSubText,
                             ABPrimeDetails primeDetails) {
        this.status = status;
        this.message = message;
        this.onwardMessage = onwardMessage;
        this.freeCancellationAmount = freeCancellationAmount;
        this.failureMessage = failureMessage;
        this.successMessage = successMessage;
        this.primeMessage = primeMessage;
        this.contactNumber = contactNumber;
        this.ticketList = ticketList;
        this.fares = fares;
        this.insuranceSubText = insuranceSubText;
        this.primeDetails = primeDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnwardMessage(String onwardMessage) {
        this.onwardMessage = onwardMessage;
    }

    public void setFreeCancellationAmount(String freeCancellationAmount) {
        this.freeCancellationAmount = freeCancellationAmount;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public void setPrimeMessage(String primeMessage) {
        this.primeMessage = primeMessage;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setFares(ABTicketFareDetails fares) {
        this.fares = fares;
    }

    public void setInsuranceSubText(String insuranceSubText) {
        this.insuranceSubText = insuranceSubText;
    }

    public void setPrimeDetails(ABPrimeDetails primeDetails) {
        this.primeDetails = primeDetails;
    }

    /**
     * isFreeCancelCheck is a flag stored as a String, so callers must compare its text rather than
     * test a boolean.
     */
    public String getIsFreeCancelCheck() {
        return isFreeCancelCheck;
    }

    public void setIsFreeCancelCheck(String isFreeCancelCheck) {
        this.isFreeCancelCheck = isFreeCancelCheck;
    }

    private String isFreeCancelCheck;

    /**
     * Returns the stored banner list by reference, or null if setConfirmationBanners was never
     * called.
     */
    public ArrayList<ConfirmBanners> getConfirmationBanners() {
        return confirmationBanners;
    }

    public void setConfirmationBanners(ArrayList<ConfirmBanners> confirmationBanners) {
        this.confirmationBanners = confirmationBanners;
    }

    private ArrayList<ConfirmBanners> confirmationBanners;
}
