/*
 * Carries the reply to account and login requests as a flat set of nullable strings: identity and
 * session values, mobile and email change steps, wallet, promo and discount balances, and referral
 * statistics. Its one annotated field shows that Gson fills it from JSON. Every other field is
 * matched by its exact Java name, underscores included. The type nests itself through stats and
 * referralStats, so one reply can carry further replies of the same shape. Because it implements
 * Serializable, a whole instance, nested ones included, can go through Java serialization. The
 * class keeps no state beyond its fields and needs no order of calls.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds no logic: each accessor returns or stores its field directly, so any parsing of the string
 * values, such as balances or yes/no flags, is left to callers.
 */
public class ABLoginResponse implements Serializable {

    /**
     * This field is read through getUserName, whose name differs in case from the field, but
     * Gson's name-based mapping still uses the key username.
     */
    private String username;
    private String key;
    private String verified;
    private String required;
    private String oldMobileNo;
    private String newMobileNo;
    /**
     * This flag, like the other flag-like fields, is a String rather than a boolean, so callers
     * compare its text instead of testing it. A key absent from the JSON leaves the field null.
     */
    private String  isOldMobileNoOTP;
    private String status;
    private String message;
    private String reference;
    private String name;
    private String mobile;
    private String discount;
    /**
     * Money values such as wallet_balance, eligible_balance and the promo and nonpromo balances
     * arrive as text. Nothing here parses or checks them, so a blank or non-numeric value reaches
     * callers unchanged.
     */
    private String wallet_balance;
    private String eligible_balance;
    private String promo_enabled;
    private String promo_message;
    private String wallet_check;
    private String promo_title;
    private String session_id;
    private String operator_discount;
    private String rtn_operator_discount;
    @Expose
    @SerializedName("isLoginRequire")
    private String isLoginRequired;

    /**
     * The isNewUser accessors appear before the field they use. Java resolves instance fields
     * anywhere in the class body, so their position has no effect.
     */
    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    private String isNewUser;

    private String newEmail;
    private String promo_balance;
    private String nonpromo_title;
    private String nonpromo_balance;
    private String promo_title_message;

    private String coupon;
    private String value;

    /**
     * gateways holds the exact list reference given to setGateways or built by Gson, and
     * getGateways returns that same list, so a caller that edits the returned list changes this
     * object's state.
     */
    private ArrayList<String> gateways;
    private String isHighlight;
    private String promotionalUsageMessage;
    private String nonRelatedPaymentOptionMessage;
    private String nonpromo_title_message;

    private String getewaySuccessMessage;
    private String update;

    private String isPrimeMember;
    private String primeExpiryDate;
    private String totEarnings;
    private String emailMessage;
    private String refCode;
    private String shortLink;
    private String refCount;
    /**
     * stats and referralStats reuse this class for nested objects, so each element carries every
     * field of a login reply, most of them null when the JSON omits them. Both are null until set,
     * so readers must check before iterating or dereferencing.
     */
    private ArrayList<ABLoginResponse> stats;
    private ABLoginResponse referralStats;
    private String title;
    private String accountId;
    private String customerName;
    private String email;

    /**
     * The empty constructor leaves every field null. Gson can use it to create an instance and
     * then fill only the fields whose keys are present in the JSON.
     */
    public ABLoginResponse() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEligible_balance() {
        return eligible_balance;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailMessage() {
        return emailMessage;
    }

    public ArrayList<String> getGateways() {
        return gateways;
    }

    public String getGetewaySuccessMessage() {
        return getewaySuccessMessage;
    }

    public String getIsHighlight() {
        return isHighlight;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public String getIsOldMobileNoOTP() {
        return isOldMobileNoOTP;
    }

    public String getIsPrimeMember() {
        return isPrimeMember;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public String getNewMobileNo() {
        return newMobileNo;
    }

    public String getNonRelatedPaymentOptionMessage() {
        return nonRelatedPaymentOptionMessage;
    }

    public String getNonpromo_balance() {
        return nonpromo_balance;
    }

    public String getNonpromo_title() {
        return nonpromo_title;
    }

    public String getNonpromo_title_message() {
        return nonpromo_title_message;
    }

    public String getOldMobileNo() {
        return oldMobileNo;
    }

    public String getOperator_discount() {
        return operator_discount;
    }

    public String getPrimeExpiryDate() {
        return primeExpiryDate;
    }

    public String getPromo_balance() {
        return promo_balance;
    }

    public String getPromo_enabled() {
        return promo_enabled;
    }

    public String getPromo_message() {
        return promo_message;
    }

    public String getPromo_title() {
        return promo_title;
    }

    public String getPromo_title_message() {
        return promo_title_message;
    }

    public String getPromotionalUsageMessage() {
        return promotionalUsageMessage;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getRefCount() {
        return refCount;
    }

    public String getReference() {
        return reference;
    }

    public ABLoginResponse getReferralStats() {
        return referralStats;
    }

    public String getRequired() {
        return required;
    }

    public String getRtn_operator_discount() {
        return rtn_operator_discount;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getShortLink() {
        return shortLink;
    }

    public ArrayList<ABLoginResponse> getStats() {
        return stats;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTotEarnings() {
        return totEarnings;
    }

    public String getUpdate() {
        return update;
    }

    public String getUserName() {
        return username;
    }

    public String getValue() {
        return value;
    }

    public String getVerified() {
        return verified;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public String getWallet_check() {
        return wallet_check;
    }

    /**
     * Only some fields have setters. Fields such as key, status, session_id or wallet_balance get
     * values only through the long constructor or through deserialization.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailMessage(String emailMessage) {
        this.emailMessage = emailMessage;
    }

    public void setGateways(ArrayList<String> gateways) {
        this.gateways = gateways;
    }

    public void setGetewaySuccessMessage(String getewaySuccessMessage) {
        this.getewaySuccessMessage = getewaySuccessMessage;
    }

    public void setIsHighlight(String isHighlight) {
        this.isHighlight = isHighlight;
    }

    public void setIsLoginRequired(String isLoginRequired) {
        this.isLoginRequired = isLoginRequired;
    }

    public void setIsPrimeMember(String isPrimeMember) {
        this.isPrimeMember = isPrimeMember;
    }

    /**
     * Unlike every other setter in the class, setMobile returns the value it just stored, so the
     * call can be used inline as an expression. The returned string is the parameter itself, null
     * included.
     */
    public String setMobile(String mobile) {
        this.mobile = mobile;
        return mobile;
    }

    public void setNonRelatedPaymentOptionMessage(String nonRelatedPaymentOptionMessage) {
        this.nonRelatedPaymentOptionMessage = nonRelatedPaymentOptionMessage;
    }

    public void setNonpromo_title_message(String nonpromo_title_message) {
        this.nonpromo_title_message = nonpromo_title_message;
    }

    public void setPrimeExpiryDate(String primeExpiryDate) {
        this.primeExpiryDate = primeExpiryDate;
    }

    public void setPromo_title_message(String promo_title_message) {
        this.promo_title_message = promo_title_message;
    }

    public void setPromotionalUsageMessage(String promotionalUsageMessage) {
        this.promotionalUsageMessage = promotionalUsageMessage;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setRefCount(String refCount) {
        this.refCount = refCount;
    }

    public void setReferralStats(ABLoginResponse referralStats) {
        this.referralStats = referralStats;
    }

    public void setRtn_operator_discount(String rtn_operator_discount) {
        this.rtn_operator_discount = rtn_operator_discount;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public void setStats(ArrayList<ABLoginResponse> stats) {
        this.stats = stats;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotEarnings(String totEarnings) {
        this.totEarnings = totEarnings;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Fills the 25 fields named in its parameter list and leaves every other field at null,
     * including isLoginRequired, isNewUser, gateways, stats, referralStats and email. The
     * arguments are positional and all Strings, so swapping two of them still compiles and stores
     * each value in the other's field.
     */
    public ABLoginResponse(String username, String key, String verified, String required, String oldMobileNo, String newMobileNo, String isOldMobileNoOTP, String status, String message, String reference, String name, String mobile, String discount, String wallet_balance, String eligible_balance, String promo_enabled, String promo_message, String wallet_check, String promo_title, String session_id, String operator_discount, String newEmail, String promo_balance, String nonpromo_title, String nonpromo_balance) {
        this.username = username;
        this.key = key;
        this.verified = verified;
        this.required = required;
        this.oldMobileNo = oldMobileNo;
        this.newMobileNo = newMobileNo;
        this.isOldMobileNoOTP = isOldMobileNoOTP;
        this.status = status;
        this.message = message;
        this.reference = reference;
        this.name = name;
        this.mobile = mobile;
        this.discount = discount;
        this.wallet_balance = wallet_balance;
        this.eligible_balance = eligible_balance;
        this.promo_enabled = promo_enabled;
        this.promo_message = promo_message;
        this.wallet_check = wallet_check;
        this.promo_title = promo_title;
        this.session_id = session_id;
        this.operator_discount = operator_discount;
        this.newEmail = newEmail;
        this.promo_balance = promo_balance;
        this.nonpromo_title = nonpromo_title;
        this.nonpromo_balance = nonpromo_balance;
    }
}
