/*
 * Groups the payment options from a response into one list per method: most lists hold
 * ABPaymentCardType, saved cards hold ABSavedCardType, and seqList holds ABPaymentSeqOrder. Every
 * getter returns the stored list itself, so a change made through it alters this response, and a
 * list missing from the data is null rather than empty. The nested AtmPinData and two String flags
 * complete the response.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABPaymentCardResponse implements Serializable {
    /**
     * Every method list from here through wallets shares the ABPaymentCardType element type, so
     * the same handling code can take any of them; only savedCards and seqList differ.
     */
    private ArrayList<ABPaymentCardType> amazonPay;
    private ArrayList<ABPaymentCardType> cashCards;
    private ArrayList<ABPaymentCardType> credPay;
    private ArrayList<ABPaymentCardType> creditCards;
    private ArrayList<ABPaymentCardType> debitCards;
    private ArrayList<ABPaymentCardType> lazyPay;
    private ArrayList<ABPaymentCardType> netBanking;
    private ArrayList<ABPaymentCardType> olapostpaid;
    private ArrayList<ABPaymentCardType> paypal;
    private ArrayList<ABPaymentCardType> phonePe;
    /**
     * Typed ABSavedCardType, so it cannot be passed where an ArrayList of ABPaymentCardType is
     * expected.
     */
    private ArrayList<ABSavedCardType> savedCards;
    /**
     * Holds ABPaymentSeqOrder entries and is the only ordering data in this class; the method
     * lists carry no order among themselves.
     */
    private ArrayList<ABPaymentSeqOrder> seqList;
    private ArrayList<ABPaymentCardType> simplPay;
    private ArrayList<ABPaymentCardType> specialOffers;
    private ArrayList<ABPaymentCardType> tez;
    private ArrayList<ABPaymentCardType> twidpay;
    private ArrayList<ABPaymentCardType> UPI;
    private ArrayList<ABPaymentCardType> wallets;
    /**
     * Null when the data has no such block, so check it before calling getAtmPin or getSecure3d.
     */
    private AtmPinData atmPinData;
    /**
     * Text, not a boolean, so callers compare its value; nothing here ties it to atmPinData, which
     * can be present or null whatever this flag holds.
     */
    private String isAtmPinEnabled;
    private String juspay_check;

    public ArrayList<ABPaymentCardType> getAmazonPay() {
        return amazonPay;
    }

    public ArrayList<ABPaymentCardType> getCashCards() {
        return cashCards;
    }

    public ArrayList<ABPaymentCardType> getCredPay() {
        return credPay;
    }

    public ArrayList<ABPaymentCardType> getCreditCards() {
        return creditCards;
    }

    public ArrayList<ABPaymentCardType> getDebitCards() {
        return debitCards;
    }

    public ArrayList<ABPaymentCardType> getLazyPay() {
        return lazyPay;
    }

    public ArrayList<ABPaymentCardType> getNetBanking() {
        return netBanking;
    }

    public ArrayList<ABPaymentCardType> getOlapostpaid() {
        return olapostpaid;
    }

    public ArrayList<ABPaymentCardType> getPaypal() {
        return paypal;
    }

    public ArrayList<ABPaymentCardType> getPhonePe() {
        return phonePe;
    }

    public ArrayList<ABSavedCardType> getSavedCards() {
        return savedCards;
    }

    public ArrayList<ABPaymentSeqOrder> getSeqList() {
        return seqList;
    }

    public ArrayList<ABPaymentCardType> getSimplPay() {
        return simplPay;
    }

    public ArrayList<ABPaymentCardType> getSpecialOffers() {
        return specialOffers;
    }

    public ArrayList<ABPaymentCardType> getTez() {
        return tez;
    }

    public ArrayList<ABPaymentCardType> getTwidpay() {
        return twidpay;
    }

    public ArrayList<ABPaymentCardType> getUPI() {
        return UPI;
    }

    public ArrayList<ABPaymentCardType> getWallets() {
        return wallets;
    }

    public AtmPinData getAtmPinData() {
        return atmPinData;
    }

    public String getIsAtmPinEnabled() {
        return isAtmPinEnabled;
    }

    public String getJuspay_check() {
        return juspay_check;
    }

    /**
     * The labels shown for the ATM-PIN and secure-3D choices of a debit card.
     */
    public static class AtmPinData implements Serializable {
        private String atmPin;
        private String secure3d;

        public String getAtmPin() {
            return atmPin;
        }

        public String getSecure3d() {
            return secure3d;
        }
    }
}
