/*
 * Acts as one request shape shared by many calls, covering login, registration, OTP, booking,
 * cancellation, feedback, wallet, UPI and device tokens. A caller sets only the fields its call
 * needs and leaves the rest null. Many values have near-duplicate fields with different spellings,
 * for example email, EmailID, email_id, Reg_EmailID and newEmail, or ticketNo, ticket_no and
 * ticket_num. Each setter writes only its own field, so the caller must pick the exact spelling it
 * needs. Only a few fields have getters.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABRequest implements Serializable {
    private String abhibusIRCTCApiKey;
    private String cancel_seats;
    private String email;
    private String key;
    private String loginKey;
    private String mobile;
    private String rating;
    /**
     * Stored and returned as a plain String. It is not transient, so Java serialization of the
     * request carries it.
     */
    private String Reg_LoginPassword;
    private String send_to_email;
    private String send_to_mobile;
    /**
     * These three flags have getters but no setters in this class, so they keep Java's default
     * false unless something outside these methods assigns them.
     */
    private boolean hireBus;
    private boolean hotel;
    private boolean train;
    private String abhiprimecheck;
    private String add_to_wallet;
    private String age;
    private String amount;
    private String api_id;
    private String baseFare;
    private String card_token;
    private String cleverTapId;
    private String cleverTapPushToken;
    private String cleverTapUserId;
    /**
     * cnf_password, Conf_LoginPassword, Reg_LoginPassword and new_password are four independent
     * fields, each set only by its own setter.
     */
    private String cnf_password;
    private String comment;
    /**
     * comment and comments are distinct fields, so setting one leaves the other null.
     */
    private String comments;
    private String Conf_LoginPassword;
    private String couponCode;
    private String customerId;
    private String customerVpa;
    private String customer_name;
    private String data;
    private String deviceToken;
    private String doFormatDate;
    private String EmailID;
    private String email_id;
    private String feedback_id;
    private String first_name;
    private String fullName;
    private String gender;
    private String imei;
    /**
     * version has a setter but no getter, like most fields here; its value only leaves through the
     * object as a whole.
     */
    private String version;
    private String isOldMobileNoOTP;
    private String isResend;
    private String isSingleLady;
    private String last_name;
    private String method;
    /**
     * mobile, mobile_no, phoneNum, Reg_Mobile and newMobileNo never copy into one another.
     */
    private String mobile_no;
    private String mode;
    private String newEmail;
    private String newMobileNo;
    private String new_password;
    private String noOfSeats;
    private String oneSignalUserId;
    private String order_no;
    private String otp;
    /**
     * The two passenger lists hold different element types and are set independently; either, both
     * or neither may be filled.
     */
    private ArrayList<PassengerRequestModel> passengerDetails;
    private String passenger_id;
    private ArrayList<ABPassengerRequest> passengers_list;
    private String phoneNum;
    private String prd;
    private String pushToken;
    private String reference;
    private String referralCode;
    private String Reg_EmailID;
    private String Reg_FName;
    private String Reg_LName;
    private String Reg_Mobile;
    /**
     * Nested return-journey data; ABReturnTicketRequest is Serializable, so it serializes along
     * with this request.
     */
    private ABReturnTicketRequest returnTicketRequest;
    private String rtn_ticket_no;
    private String seatsSelected;
    private String selectedSeatFares;
    private String serviceid;
    private String session_id;
    private String subject;
    private String ticketNo;
    private String ticket_no;
    private String ticket_num;
    /**
     * totalAmt and totalFare are separate fields; only totalFare has a double overload.
     */
    private String totalAmt;
    private String totalFare;
    private String transaction_id;
    private String tripUniqueId;
    private String type;
    private String uid;
    private String upiId;
    private String upiName;
    private String userId;
    private String verifiedBy;
    private String voucher_number;

    /**
     * Converts through String.valueOf, so 450.0 becomes "450.0", 1.0E7 stays in exponent form as
     * "1.0E7", and NaN becomes "NaN". It overwrites the same field as setTotalFare(String), so
     * whichever overload runs last wins.
     */
    public void setTotalFare(double totalFare) {
        this.totalFare = String.valueOf(totalFare);
    }

    public String getAbhibusIRCTCApiKey() {
        return abhibusIRCTCApiKey;
    }

    public String getCancel_seats() {
        return cancel_seats;
    }

    public String getEmail() {
        return email;
    }

    public String getKey() {
        return key;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRating() {
        return rating;
    }

    public String getReg_LoginPassword() {
        return Reg_LoginPassword;
    }

    public String getSend_to_email() {
        return send_to_email;
    }

    public String getSend_to_mobile() {
        return send_to_mobile;
    }

    public boolean isHireBus() {
        return hireBus;
    }

    public boolean isHotel() {
        return hotel;
    }

    public boolean isTrain() {
        return train;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCustomerVpa() {
        return customerVpa;
    }

    public String getUpiName() {
        return upiName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setAbhibusIRCTCApiKey(String abhibusIRCTCApiKey) {
        this.abhibusIRCTCApiKey = abhibusIRCTCApiKey;
    }

    public void setAbhiprimecheck(String abhiprimecheck) {
        this.abhiprimecheck = abhiprimecheck;
    }

    public void setAdd_to_wallet(String add_to_wallet) {
        this.add_to_wallet = add_to_wallet;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setCancel_seats(String cancel_seats) {
        this.cancel_seats = cancel_seats;
    }

    public void setCard_token(String card_token) {
        this.card_token = card_token;
    }

    public void setCleverTapId(String cleverTapId) {
        this.cleverTapId = cleverTapId;
    }

    public void setCleverTapPushToken(String cleverTapPushToken) {
        this.cleverTapPushToken = cleverTapPushToken;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setCnf_password(String cnf_password) {
        this.cnf_password = cnf_password;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setConf_LoginPassword(String Conf_LoginPassword) {
        this.Conf_LoginPassword = Conf_LoginPassword;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerVpa(String customerVpa) {
        this.customerVpa = customerVpa;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDoFormatDate(String doFormatDate) {
        this.doFormatDate = doFormatDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsOldMobileNoOTP(String isOldMobileNoOTP) {
        this.isOldMobileNoOTP = isOldMobileNoOTP;
    }

    public void setIsResend(String isResend) {
        this.isResend = isResend;
    }

    public void setIsSingleLady(String isSingleLady) {
        this.isSingleLady = isSingleLady;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNewMobileNo(String newMobileNo) {
        this.newMobileNo = newMobileNo;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setNoOfSeats(String noOfSeats) {
        this.noOfSeats = noOfSeats;
    }

    public void setOneSignalUserId(String oneSignalUserId) {
        this.oneSignalUserId = oneSignalUserId;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes to that list show up in this
     * request. When the request is serialized, every element must be serializable.
     */
    public void setPassengerDetails(ArrayList<PassengerRequestModel> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    /**
     * Same sharing rule as passengerDetails: the given list is kept by reference, and its elements
     * travel with any serialization.
     */
    public void setPassengers_list(ArrayList<ABPassengerRequest> passengers_list) {
        this.passengers_list = passengers_list;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReg_EmailID(String Reg_EmailID) {
        this.Reg_EmailID = Reg_EmailID;
    }

    public void setReg_FName(String Reg_FName) {
        this.Reg_FName = Reg_FName;
    }

    public void setReg_LName(String Reg_LName) {
        this.Reg_LName = Reg_LName;
    }

    public void setReg_LoginPassword(String Reg_LoginPassword) {
        this.Reg_LoginPassword = Reg_LoginPassword;
    }

    public void setReg_Mobile(String Reg_Mobile) {
        this.Reg_Mobile = Reg_Mobile;
    }

    /**
     * Replaces any earlier nested return request; passing null clears it.
     */
    public void setReturnTicketRequest(ABReturnTicketRequest returnTicketRequest) {
        this.returnTicketRequest = returnTicketRequest;
    }

    public void setRtn_ticket_no(String rtn_ticket_no) {
        this.rtn_ticket_no = rtn_ticket_no;
    }

    public void setSeatsSelected(String seatsSelected) {
        this.seatsSelected = seatsSelected;
    }

    public void setSelectedSeatFares(String selectedSeatFares) {
        this.selectedSeatFares = selectedSeatFares;
    }

    public void setSend_to_email(String send_to_email) {
        this.send_to_email = send_to_email;
    }

    public void setSend_to_mobile(String send_to_mobile) {
        this.send_to_mobile = send_to_mobile;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setTicket_num(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    /**
     * Takes the String as given, with no formatting, unlike the double overload above.
     */
    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setTripUniqueId(String tripUniqueId) {
        this.tripUniqueId = tripUniqueId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public void setUpiName(String upiName) {
        this.upiName = upiName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    public void setVoucher_number(String voucher_number) {
        this.voucher_number = voucher_number;
    }
}
