/*
 * Holds one trip's server data on top of the inherited ABTrip fields, with getters only, so its
 * values come from whatever fills the fields directly. Each list or object is returned as stored,
 * so any of them may be null when the server sent none. Only confirmProbObj can be replaced
 * afterwards, through its setter.
 */
package com.zensavel.mobile.datamodel;

import com.orm.dsl.Ignore;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A trip as the server sends it: the fields of ABTrip plus the lists and objects that the app
 * copies into a stored ABTrip (routeDetails carries the hire-bus route fields of ABTrip).
 */
public class ABTripDetail extends ABTrip implements Serializable {
    private String book_type;
    /**
     * Partner and crew contacts share the BusContactDetails type but are kept as two separate
     * lists, and nothing here merges them.
     */
    private ArrayList<BusContactDetails> busPartnerDetails;
    private ABConfirmProbObj confirmProbObj;
    private ArrayList<BusContactDetails> crewDetails;
    private ABEnableRefundOption enableRefundOption;
    private ArrayList<ABFareInfoResponse> fareDetails;
    // Sugar names it FROMSTKEY, the column of ABTrip's from_st_Key: not a column of its own.
    @Ignore
    private String from_st_key;
    private String journey_date;
    private ArrayList<ABNonRefundDareResponse> nonRefundFareDdetails;
    private String operator_title;
    /**
     * passengerDetails and passengerInfo have the same element type but separate getters; callers
     * pick one, and nothing copies between them.
     */
    private ArrayList<TripPassengers> passengerDetails;
    private ArrayList<TripPassengers> passengerInfo;
    private ArrayList<RefundStatusResponse> refundOptions;
    private ABTrip routeDetails;

    public String getBook_type() {
        return book_type;
    }

    public ArrayList<BusContactDetails> getBusPartnerDetails() {
        return busPartnerDetails;
    }

    public ABConfirmProbObj getConfirmProbObj() {
        return confirmProbObj;
    }

    public ArrayList<BusContactDetails> getCrewDetails() {
        return crewDetails;
    }

    public ABEnableRefundOption getEnableRefundOption() {
        return enableRefundOption;
    }

    public ArrayList<ABFareInfoResponse> getFareDetails() {
        return fareDetails;
    }

    public String getFrom_st_key() {
        return from_st_key;
    }

    public String getJourney_date() {
        return journey_date;
    }

    public ArrayList<ABNonRefundDareResponse> getNonRefundFareDdetails() {
        return nonRefundFareDdetails;
    }

    public String getOperator_title() {
        return operator_title;
    }

    public ArrayList<TripPassengers> getPassengerDetails() {
        return passengerDetails;
    }

    public ArrayList<TripPassengers> getPassengerInfo() {
        return passengerInfo;
    }

    public ArrayList<RefundStatusResponse> getRefundOptions() {
        return refundOptions;
    }

    // "reservation_id" is ABTrip's reservationId.
    public String getReservation_id() {
        return getReservationId();
    }

    public ABTrip getRouteDetails() {
        return routeDetails;
    }

    /**
     * This is the one setter, so the confirm-probability object can be attached after the rest of
     * the trip is filled.
     */
    public void setConfirmProbObj(ABConfirmProbObj confirmProbObj) {
        this.confirmProbObj = confirmProbObj;
    }
}
