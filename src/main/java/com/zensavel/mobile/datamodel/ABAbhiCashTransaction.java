/*
 * Holds one wallet transaction as a Sugar ORM record, keeping every amount, balance and date as a
 * String with no parsing or checks. Values arrive through the fourteen-argument constructor or the
 * setters. createDateTwfFormat is filled in separately after construction.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

public class ABAbhiCashTransaction extends SugarRecord {


    /**
     * Sugar ORM derives column names from these field names, so renaming a field changes which
     * column it reads and writes. The mixed snake-case and camel-case names must be kept as they
     * are.
     */
    private String transaction_mode;
    private String description;
    private String amount;
    private String transaction_type;
    private String reference;
    private String create_date;
    private String status;
    private String type;
    private String wallet_balance;

    private String wtCreatedDt;
    private String transaction_id;
    private String mainBalance;
    private String promoBalance;
    private String expiry;

    /**
     * The constructor does not set this field. It stays null until setCreateDateTwfFormat is
     * called, and it is then persisted with the other fields when the record is saved.
     */
    private String createDateTwfFormat;

    /**
     * The argument order differs from the field order. transaction_id follows wallet_balance, and
     * wtCreatedDt comes last after expiry, so positional callers must follow this list rather than
     * the field list. Nothing is validated, and nulls are stored as given.
     */
    public ABAbhiCashTransaction(String transaction_mode, String description, String amount, String transaction_type, String reference,
                                 String create_date, String status, String type, String wallet_balance,String transaction_id,
                                 String mainBalance , String promoBalance, String expiry, String wtCreatedDt) {
        this.transaction_mode = transaction_mode;
        this.description = description;
        this.amount = amount;
        this.transaction_type = transaction_type;
        this.reference = reference;
        this.create_date = create_date;
        this.status = status;
        this.type = type;
        this.wallet_balance = wallet_balance;
        this.transaction_id = transaction_id;
        this.mainBalance = mainBalance;
        this.promoBalance = promoBalance;
        this.expiry = expiry;
        this.wtCreatedDt = wtCreatedDt;
    }

    /**
     * Balances are returned exactly as stored, with no numeric parsing. A value that was never
     * supplied comes back null.
     */
    public String getMainBalance() {
        return mainBalance;
    }

    public void setMainBalance(String mainBalance) {
        this.mainBalance = mainBalance;
    }

    public String getPromoBalance() {
        return promoBalance;
    }

    public void setPromoBalance(String promoBalance) {
        this.promoBalance = promoBalance;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * Sugar ORM needs a no-argument constructor to build records when it loads rows. Every field
     * starts null.
     */
    public ABAbhiCashTransaction() {
    }

    public String getTransaction_mode() {
        return transaction_mode;
    }

    public void setTransaction_mode(String transaction_mode) {
        this.transaction_mode = transaction_mode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getWtCreatedDt() {
        return wtCreatedDt;
    }

    public void setWtCreatedDt(String wtCreatedDt) {
        this.wtCreatedDt = wtCreatedDt;
    }

    public String getCreateDateTwfFormat() {
        return createDateTwfFormat;
    }

    public void setCreateDateTwfFormat(String createDateTwfFormat) {
        this.createDateTwfFormat = createDateTwfFormat;
    }
}
