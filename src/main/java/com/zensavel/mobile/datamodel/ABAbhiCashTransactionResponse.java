/*
 * Carries one page of wallet history together with the balance, the add-money limits and a paging
 * flag. There are no setters, so fields are fixed by the eleven-argument constructor. With the
 * no-argument one they stay null unless assigned reflectively.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class ABAbhiCashTransactionResponse {

    private String status;
    private String message;
    private String wallet_balance;
    /**
     * Both balance breakdowns share the Promotional type. Which is which depends only on the field
     * that holds it.
     */
    private Promotional non_promotional;
    private Promotional promotional;
    private String transfer;
    private String enable_AddMoney;
    private String min_AddValue;
    private String max_AddValue;
    /**
     * Kept as a String, like the flag and limits beside it, so callers must interpret its text
     * themselves.
     */
    private String canLoadMore;
    private ArrayList<ABAbhiCashTransaction> history;

    public String getCanLoadMore() {
        return canLoadMore;
    }

    public Promotional getNon_promotional() {
        return non_promotional;
    }

    public Promotional getPromotional() {
        return promotional;
    }

    public ABAbhiCashTransactionResponse(String status, String message, String wallet_balance, Promotional non_promotional,
                                         Promotional promotional, String transfer, String enable_AddMoney, String min_AddValue,
                                         String max_AddValue, String canLoadMore, ArrayList<ABAbhiCashTransaction> history) {
        this.status = status;
        this.message = message;
        this.wallet_balance = wallet_balance;
        this.non_promotional = non_promotional;
        this.promotional = promotional;
        this.transfer = transfer;
        this.enable_AddMoney = enable_AddMoney;
        this.min_AddValue = min_AddValue;
        this.max_AddValue = max_AddValue;
        this.canLoadMore = canLoadMore;
        this.history = history;
    }

    public ABAbhiCashTransactionResponse() {
    }

    public String getEnable_AddMoney() {
        return enable_AddMoney;
    }

    public String getMin_AddValue() {
        return min_AddValue;
    }

    public String getMax_AddValue() {
        return max_AddValue;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show through this object. It is
     * null when no history was supplied.
     */
    public ArrayList<ABAbhiCashTransaction> getHistory() {
        return history;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public String getTransfer() {
        return transfer;
    }
}
