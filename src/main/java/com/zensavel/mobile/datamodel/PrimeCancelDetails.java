/*
 * Holds cancellation figures and texts for a booking, all as strings except the terms list, with
 * getters only. Amounts and counts stay text, so a caller doing arithmetic must parse them and
 * handle null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class PrimeCancelDetails implements Serializable {
    /**
     * abhibusCharges and abhibuscharges differ only in case and are two fields with two getters.
     * When only one is filled the other stays null, so a reader may need to check both.
     */
    private String abhibusCharges;
    private String abhibuscharges;
    private String availRooms;
    private String availSeats;
    /**
     * cancellation_charges and cancellationcharges form the same kind of pair; neither getter
     * falls back to the other.
     */
    private String cancellation_charges;
    private String cancellationcharges;
    private String consumedMessage;
    private String fullRefundPrimeText;
    private String isFullRefundCancelCheck;
    /**
     * The prime and non-prime refund amounts are separate fields; the class does not compute
     * either one from the charges.
     */
    private String nonPrimeApproxTotalRefundAmt;
    private String primeApproxTotalRefundAmt;
    private String return_amount;
    private String roomTariff;
    /**
     * The terms list is returned as stored, so it is null when absent rather than empty.
     */
    private ArrayList<ABTermsAndConditionsModel> termsAndConditionsModel;
    private String totBookedRoomsCount;
    private String totBookedSeatsCount;

    public String getAbhibusCharges() {
        return abhibusCharges;
    }

    public String getAbhibuscharges() {
        return abhibuscharges;
    }

    public String getAvailRooms() {
        return availRooms;
    }

    public String getAvailSeats() {
        return availSeats;
    }

    public String getCancellation_charges() {
        return cancellation_charges;
    }

    public String getCancellationcharges() {
        return cancellationcharges;
    }

    public String getConsumedMessage() {
        return consumedMessage;
    }

    public String getFullRefundPrimeText() {
        return fullRefundPrimeText;
    }

    public String getIsFullRefundCancelCheck() {
        return isFullRefundCancelCheck;
    }

    public String getNonPrimeApproxTotalRefundAmt() {
        return nonPrimeApproxTotalRefundAmt;
    }

    public String getPrimeApproxTotalRefundAmt() {
        return primeApproxTotalRefundAmt;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public String getRoomTariff() {
        return roomTariff;
    }

    public ArrayList<ABTermsAndConditionsModel> getTermsAndConditionsModel() {
        return termsAndConditionsModel;
    }

    public String getTotBookedRoomsCount() {
        return totBookedRoomsCount;
    }

    public String getTotBookedSeatsCount() {
        return totBookedSeatsCount;
    }
}
