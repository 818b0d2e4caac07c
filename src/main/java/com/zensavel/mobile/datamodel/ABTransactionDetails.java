/*
 * Sugar ORM record of wallet display data. It holds promotional and non-promotional balances, each
 * with a show value and a title, plus a wallet balance, a transfer value and add-money settings
 * (an enable value and min and max values). Every field is a String, so callers must parse numbers
 * or flags themselves; nothing here converts or validates them. A record can be built empty and
 * filled through setters, or filled in one step by the eleven-argument constructor.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

public class ABTransactionDetails extends SugarRecord {
    /**
     * All eleven values are kept as text; nothing ties min_AddValue to max_AddValue or checks that
     * either is numeric.
     */
    private String promotional_balance, promotional_show, nonpromotional_balance, nonpromotional_show, wallet_balance,transfer,promotional_title,nonpromotional_title,enable_AddMoney,min_AddValue,max_AddValue;

    /**
     * Sugar ORM needs this no-argument constructor to build the rows it loads; it leaves every
     * field null.
     */
    public ABTransactionDetails(){

    }

    public String getEnable_AddMoney() {
        return enable_AddMoney;
    }

    public String getMax_AddValue() {
        return max_AddValue;
    }

    public String getMin_AddValue() {
        return min_AddValue;
    }

    public String getNonPromotional_balance() {
        return nonpromotional_balance;
    }

    public String getNonPromotional_show() {
        return nonpromotional_show;
    }

    public String getNonpromotional_title() {
        return nonpromotional_title;
    }

    public String getPromotional_balance() {
        return promotional_balance;
    }

    public String getPromotional_show() {
        return promotional_show;
    }

    public String getPromotional_title() {
        return promotional_title;
    }

    public String getTransfer() {
        return transfer;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setEnable_AddMoney(String enable_AddMoney) {
        this.enable_AddMoney = enable_AddMoney;
    }

    public void setMax_AddValue(String max_AddValue) {
        this.max_AddValue = max_AddValue;
    }

    public void setMin_AddValue(String min_AddValue) {
        this.min_AddValue = min_AddValue;
    }

    public void setNonPromotional_balance(String nonpromotional_balance) {
        this.nonpromotional_balance = nonpromotional_balance;
    }

    public void setNonPromotional_show(String nonpromotional_show) {
        this.nonpromotional_show = nonpromotional_show;
    }

    public void setNonpromotional_title(String nonpromotional_title) {
        this.nonpromotional_title = nonpromotional_title;
    }

    public void setPromotional_balance(String promotional_balance) {
        this.promotional_balance = promotional_balance;
    }

    public void setPromotional_show(String promotional_show) {
        this.promotional_show = promotional_show;
    }

    public void setPromotional_title(String promotional_title) {
        this.promotional_title = promotional_title;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    /**
     * Arguments are assigned in the same order as the fields are declared. Because all eleven are
     * Strings, swapping two of them, such as min_AddValue and max_AddValue, still compiles, so
     * check positions at each call.
     */
    public ABTransactionDetails(String promotional_balance, String promotional_show, String nonpromotional_balance, String nonpromotional_show, String wallet_balance, String transfer, String promotional_title, String nonpromotional_title,String enable_AddMoney,String min_AddValue,String max_AddValue) {
        this.promotional_balance = promotional_balance;
        this.promotional_show = promotional_show;
        this.nonpromotional_balance = nonpromotional_balance;
        this.nonpromotional_show = nonpromotional_show;
        this.wallet_balance = wallet_balance;
        this.transfer = transfer;
        this.promotional_title = promotional_title;
        this.nonpromotional_title = nonpromotional_title;
        this.enable_AddMoney = enable_AddMoney;
        this.min_AddValue = min_AddValue;
        this.max_AddValue = max_AddValue;
    }
}
