/*
 * Serializable reply for a trip listing. It holds status, message, a canLoadMore value and a
 * title, four ABTripDetail lists (trips, upcoming, cancelled, past), a confirmation-probability
 * object and FAQ data. The four lists and status, message and canLoadMore have getters but no
 * setters, so inside this class they are set only by the six-argument constructor.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;

import java.io.Serializable;
import java.util.ArrayList;

public class ABTripResponse implements Serializable {
    /**
     * canLoadMore is a String, not a boolean, so callers decide which text means more pages exist.
     */
    private String status, message,canLoadMore,title;
    /**
     * Any of these lists can be null if the constructor was given null or the no-argument
     * constructor was used. Getters return the stored list itself, so editing a returned list
     * changes this reply.
     */
    private ArrayList<ABTripDetail> trips,upcoming,cancelled,past;
    private ABConfirmProbObj confirmProbObj;
    private CancellFAQResponse frequentlyAskedQues;
    private ArrayList<FrequentlyAskedQuestions> questions;


    public ABTripResponse(){

    }


    public String getCanLoadMore() {
        return canLoadMore;
    }

    public ArrayList<ABTripDetail> getCancelled() {
        return cancelled;
    }

    public ABConfirmProbObj getConfirmProbObj() {
        return confirmProbObj;
    }

    public CancellFAQResponse getFrequentlyAskedQues() {
        return frequentlyAskedQues;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ABTripDetail> getPast() {
        return past;
    }

    public ArrayList<FrequentlyAskedQuestions> getQuestions() {
        return questions;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ABTripDetail> getTrips() {
        return trips;
    }

    public ArrayList<ABTripDetail> getUpcoming() {
        return upcoming;
    }

    public void setConfirmProbObj(ABConfirmProbObj confirmProbObj) {
        this.confirmProbObj = confirmProbObj;
    }

    public void setFrequentlyAskedQues(CancellFAQResponse frequentlyAskedQues) {
        this.frequentlyAskedQues = frequentlyAskedQues;
    }

    public void setQuestions(ArrayList<FrequentlyAskedQuestions> questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves title, confirmProbObj, frequentlyAskedQues and questions null; fill them afterwards
     * through their setters.
     */
    public ABTripResponse(String status, String message, ArrayList<ABTripDetail> trips, ArrayList<ABTripDetail> upcoming, ArrayList<ABTripDetail> cancelled, ArrayList<ABTripDetail> past) {
        this.status = status;
        this.message = message;
        this.trips = trips;
        this.upcoming = upcoming;
        this.cancelled = cancelled;
        this.past = past;
    }

}
