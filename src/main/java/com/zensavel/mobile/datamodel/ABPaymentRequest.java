/*
 * Holds the values of a payment request as a mutable Serializable bean: contact details, card or
 * VPA data, seat and route identifiers, fares, text flags, and optional nested return-ticket,
 * hotel, rental and passenger objects. Almost every value is a String, so numbers, dates and flags
 * stay as text and are never parsed or checked here. An instance is filled either by the
 * 36-argument constructor or by the no-argument constructor followed by setters. Any field the
 * chosen path does not touch stays null, or false for the three booleans. Some accessor pairs with
 * different spellings share one field, while other look-alike names map to separate fields, so the
 * accessor a caller picks decides which value is read or written.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.hireBus.datamodel.ABHireBusTempBookingInfoRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelPaymentRequest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable with no custom logic, so Java serialization writes every field. When
 * rtn, hotelInfo, rental_info or the passenger list is non-null, those objects must also be
 * serializable for serialization to succeed.
 */
public class ABPaymentRequest implements Serializable {

    /**
     * Declared in one statement, these fields all start as null. The long constructor sets each of
     * them, while the no-argument constructor leaves them to the setters. EmailID, Source_ID,
     * Destination_ID and Insurancecheck are capitalised, which is why their setters assign without
     * a this prefix.
     */
    private String key, EmailID, mobileNo, noOfPassengers, couponCode, cardtype, cardNumber, expdate, cvv,
            nameOnCard, paymentMode, boardingPointId, selectedSeats, selectedSeatType, seatTemplateIds,
            selectedSeatFares, catcardno, walletcheck, serviceId, seatLayoutUniqueId, service_taxes, Source_ID, Destination_ID,
            Insurancecheck, jdate;
    /**
     * Separate from vpa: setVirtualAddress and setVpa write different fields, and the long
     * constructor fills only vpa.
     */
    private String virtualAddress;
    private String ctype;
    /**
     * Distinct from walletcheck. getWallet_check and setWallet_check touch only this field,
     * whereas getWalletCheck, getWalletcheck, setWalletCheck and setWalletcheck all share
     * walletcheck.
     */
    private String wallet_check;
    private String prd;
    private String service_charges;
    private String selectedPaymentType;
    private String pushToken;
    private String deviceToken;
    private String cleverTapUserId;
    private String isSdk;
    private String isEnabledWhatsApp;
    /**
     * Kept apart from cardNumber. The long constructor fills cardNumber, so card_number changes
     * only through setCard_number.
     */
    private String card_number;
    /**
     * expiryMonth and expiryYear are separate from expiry_month and expiry_year, and also from
     * expdate and exp_date. Neither constructor sets any of these four month and year fields.
     */
    private String expiryMonth;
    private String name_on_card;
    private String expiryYear;
    /**
     * Filled by the long constructor's card_token argument and independent of pg_card_token, which
     * only setPg_card_token writes.
     */
    private String card_token;
    private String card_type;
    private String abhicash;
    private String pg_card_token;
    /**
     * Defaults to false, and no constructor sets it, so only setIs_add_money(true) turns it on.
     * The same holds for is_prime and isTrain.
     */
    private boolean is_add_money;
    private String insuranceType;
    private String selected_payment_type;
    private String order;
    private String abhiprimecheck;
    private String prime;
    private String primeId;
    private String primeAmount;
    private String ml_enable;
    private String version;
    private String fastfilmzcheck;
    private boolean is_prime;
    private String precancelcheck;
    private String atm_pin_auth_support;
    private String payment_mode;
    private String amount;
    private String orderNo;
    private String offerName;
    /**
     * Separate from expdate. getExpDate returns expdate, not this field, so a value stored with
     * setExp_date is visible only through getExp_date.
     */
    private String exp_date;
    private String pg_source;
    private String intent;
    /**
     * Read through isTrain() and written by setTrain, so the accessor names differ from the
     * is-prefixed pattern used for is_add_money and is_prime.
     */
    private boolean isTrain;
    private String number;
    private String imei;
    /**
     * rtn, hotelInfo and rental_info are held by reference and set only through their setters, so
     * both constructors leave them null.
     */
    private ABReturnTicketRequest rtn;
    private String vpa;

    private String expiry_month;
    private String expiry_year;
    private String isSingleLady;
    private String operator_discount;
    private String concessionCardNumber;
    private String totalCollectedFare;
    private String concessionId;
    private ABHotelPaymentRequest hotelInfo;
    private ABHireBusTempBookingInfoRequest rental_info;

    /**
     * Leaves every field at its default: null for references and false for the three booleans.
     * Each value the request carries then has to come from a setter.
     */
    public ABPaymentRequest() {
    }

    public String getAbhicash() {
        return abhicash;
    }

    public String getAbhiprimecheck() {
        return abhiprimecheck;
    }

    public String getAmount() {
        return amount;
    }

    public String getAtm_pin_auth_support() {
        return atm_pin_auth_support;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_token() {
        return card_token;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getCatcardno() {
        return catcardno;
    }

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public String getConcessionCardNumber() {
        return concessionCardNumber;
    }

    public String getConcessionId() {
        return concessionId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCtype() {
        return ctype;
    }

    public String getCvv() {
        return cvv;
    }

    public String getDestination_ID() {
        return Destination_ID;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * droppingPointId is declared further down, but the long constructor has no parameter for it.
     * It stays null until setDroppingPointId runs.
     */
    public String getDroppingPointId() {
        return droppingPointId;
    }

    public String getEmailID() {
        return EmailID;
    }

    /**
     * getExpDate and getExpdate both return expdate. A value stored through either setExpDate or
     * setExpdate is therefore seen by both getters.
     */
    public String getExpDate() {
        return expdate;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getExpiry_month() {
        return expiry_month;
    }

    public String getExpiry_year() {
        return expiry_year;
    }

    /**
     * getFastFilmzCheck and getFastfilmzcheck read the same fastfilmzcheck field, as do their two
     * matching setters.
     */
    public String getFastFilmzCheck() {
        return fastfilmzcheck;
    }

    public String getFastfilmzcheck() {
        return fastfilmzcheck;
    }

    public ABHotelPaymentRequest getHotelInfo() {
        return hotelInfo;
    }

    public String getImei() {
        return imei;
    }

    /**
     * getInsuranceCheck and getInsurancecheck both return Insurancecheck, which the long
     * constructor fills from its insurancecheck argument.
     */
    public String getInsuranceCheck() {
        return Insurancecheck;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getInsurancecheck() {
        return Insurancecheck;
    }

    public String getIntent() {
        return intent;
    }

    public String getIsEnabledWhatsApp() {
        return isEnabledWhatsApp;
    }

    public String getIsSdk() {
        return isSdk;
    }

    public String getIsSingleLady() {
        return isSingleLady;
    }

    public String getJdate() {
        return jdate;
    }

    public String getKey() {
        return key;
    }


    /**
     * mccCode comes either from the long constructor's last argument or from setMccCode.
     */
    public String getMccCode() {
        return mccCode;
    }

    public String getMl_enable() {
        return ml_enable;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getName_on_card() {
        return name_on_card;
    }

    public String getNoOfPassengers() {
        return noOfPassengers;
    }

    public String getNumber() {
        return number;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOperator_discount() {
        return operator_discount;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this request. The result is null when neither the long constructor nor setPassengers
     * supplied a list.
     */
    public ArrayList<PassengerRequestModel> getPassengers() {
        return passengers;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * payment_mode is a separate field from paymentMode. Only paymentMode is set by the long
     * constructor.
     */
    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPg_card_token() {
        return pg_card_token;
    }

    public String getPg_source() {
        return pg_source;
    }

    public String getPrd() {
        return prd;
    }

    public String getPrecancelcheck() {
        return precancelcheck;
    }

    public String getPrime() {
        return prime;
    }

    public String getPrimeAmount() {
        return primeAmount;
    }

    public String getPrimeId() {
        return primeId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public ABHireBusTempBookingInfoRequest getRental_info() {
        return rental_info;
    }

    public ABReturnTicketRequest getRtn() {
        return rtn;
    }

    public String getSeatLayoutUniqueId() {
        return seatLayoutUniqueId;
    }

    public String getSeatTemplateIds() {
        return seatTemplateIds;
    }

    public String getSelectedPaymentType() {
        return selectedPaymentType;
    }

    public String getSelectedSeatFares() {
        return selectedSeatFares;
    }

    public String getSelectedSeatType() {
        return selectedSeatType;
    }

    public String getSelectedSeats() {
        return selectedSeats;
    }

    /**
     * Separate from selectedPaymentType. Each of the two fields has its own getter and setter, and
     * neither constructor sets either of them.
     */
    public String getSelected_payment_type() {
        return selected_payment_type;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getService_charges() {
        return service_charges;
    }

    public String getService_taxes() {
        return service_taxes;
    }

    public String getSource_ID() {
        return Source_ID;
    }

    public String getTotalCollectedFare() {
        return totalCollectedFare;
    }

    public String getVersion() {
        return version;
    }

    public String getVirtualAddress() {
        return virtualAddress;
    }

    public String getVpa() {
        return vpa;
    }

    /**
     * Same field as getWalletcheck, so both getters return the same value. getWallet_check reads a
     * different field.
     */
    public String getWalletCheck() {
        return walletcheck;
    }

    public String getWallet_check() {
        return wallet_check;
    }

    public String getWalletcheck() {
        return walletcheck;
    }

    public boolean isIs_add_money() {
        return is_add_money;
    }

    public boolean isIs_prime() {
        return is_prime;
    }

    public boolean isTrain() {
        return isTrain;
    }

    public void setAbhicash(String abhicash) {
        this.abhicash = abhicash;
    }

    public void setAbhiprimecheck(String abhiprimecheck) {
        this.abhiprimecheck = abhiprimecheck;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAtm_pin_auth_support(String atm_pin_auth_support) {
        this.atm_pin_auth_support = atm_pin_auth_support;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_token(String card_token) {
        this.card_token = card_token;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    /**
     * setCatCardNo and setCatcardno both write catcardno, so the last call wins. For example,
     * setCatCardNo("A") followed by setCatcardno("B") leaves getCatcardno() returning "B".
     */
    public void setCatCardNo(String catCardNo) {
        this.catcardno = catCardNo;
    }


    public void setCatcardno(String catcardno) {
        this.catcardno = catcardno;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }


    public void setConcessionCardNumber(String concessionCardNumber) {
        this.concessionCardNumber = concessionCardNumber;
    }

    public void setConcessionId(String concessionId) {
        this.concessionId = concessionId;
    }

    /**
     * setCouponCode and setCouponcode both write couponCode. getCouponCode returns whichever value
     * was stored last.
     */
    public void setCouponCode(String couponcode) {
        this.couponCode = couponcode;
    }


    public void setCouponcode(String couponcode) {
        this.couponCode = couponcode;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDestination_ID(String destination_ID) {
        // The parameter destination_ID differs in case from the field, so it does not shadow it,
        // and the plain assignment reaches the field. setEmailID, setSource_ID and the
        // Insurancecheck setters rely on the same rule.
        Destination_ID = destination_ID;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDroppingPointId(String droppingPointId) {
        this.droppingPointId = droppingPointId;
    }


    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    /**
     * setExpDate and setExpdate are interchangeable, and both leave exp_date untouched.
     */
    public void setExpDate(String expDate) {
        this.expdate = expDate;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setExpiry_month(String expiry_month) {
        this.expiry_month = expiry_month;
    }

    public void setExpiry_year(String expiry_year) {
        this.expiry_year = expiry_year;
    }

    public void setFastFilmzCheck(String fastFilmzCheck) {
        this.fastfilmzcheck = fastFilmzCheck;
    }

    public void setFastfilmzcheck(String fastfilmzcheck) {
        this.fastfilmzcheck = fastfilmzcheck;
    }

    public void setHotelInfo(ABHotelPaymentRequest hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    /**
     * setInsuranceCheck and setInsurancecheck both write Insurancecheck, so either can replace the
     * value the constructor set.
     */
    public void setInsuranceCheck(String insuranceCheck) {
        Insurancecheck = insuranceCheck;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setInsurancecheck(String insurancecheck) {
        Insurancecheck = insurancecheck;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }


    public void setIsEnabledWhatsApp(String isEnabledWhatsApp) {
        this.isEnabledWhatsApp = isEnabledWhatsApp;
    }

    /**
     * The parameter is spelled IsSdk but is stored in the field isSdk.
     */
    public void setIsSdk(String IsSdk) {
        this.isSdk = IsSdk;
    }

    public void setIsSingleLady(String isSingleLady) {
        this.isSingleLady = isSingleLady;
    }

    public void setIs_add_money(boolean is_add_money) {
        this.is_add_money = is_add_money;
    }

    public void setIs_prime(boolean is_prime) {
        this.is_prime = is_prime;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setMl_enable(String ml_enable) {
        this.ml_enable = ml_enable;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public void setNoOfPassengers(String noOfPassengers) {
        this.noOfPassengers = noOfPassengers;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOperator_discount(String operator_discount) {
        this.operator_discount = operator_discount;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Stores the caller's list by reference. Later changes the caller makes to that list show
     * through getPassengers, and passing null clears it.
     */
    public void setPassengers(ArrayList<PassengerRequestModel> passengers) {
        this.passengers = passengers;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setPg_card_token(String pg_card_token) {
        this.pg_card_token = pg_card_token;
    }

    public void setPg_source(String pg_source) {
        this.pg_source = pg_source;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPrecancelcheck(String precancelcheck) {
        this.precancelcheck = precancelcheck;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setPrimeAmount(String primeAmount) {
        this.primeAmount = primeAmount;
    }

    public void setPrimeId(String primeId) {
        this.primeId = primeId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRental_info(ABHireBusTempBookingInfoRequest rental_info) {
        this.rental_info = rental_info;
    }

    public void setRtn(ABReturnTicketRequest rtn) {
        this.rtn = rtn;
    }

    public void setSeatLayoutUniqueId(String seatLayoutUniqueId) {
        this.seatLayoutUniqueId = seatLayoutUniqueId;
    }

    public void setSeatTemplateIds(String seatTemplateIds) {
        this.seatTemplateIds = seatTemplateIds;
    }

    public void setSelectedPaymentType(String selectedPaymentType) {
        this.selectedPaymentType = selectedPaymentType;
    }


    public void setSelectedSeatFares(String selectedSeatFares) {
        this.selectedSeatFares = selectedSeatFares;
    }

    public void setSelectedSeatType(String selectedSeatType) {
        this.selectedSeatType = selectedSeatType;
    }

    public void setSelectedSeats(String selectedSeats) {
        this.selectedSeats = selectedSeats;
    }

    public void setSelected_payment_type(String selected_payment_type) {
        this.selected_payment_type = selected_payment_type;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setService_charges(String service_charges) {
        this.service_charges = service_charges;
    }

    public void setService_taxes(String serviceTaxes) {
        this.service_taxes = serviceTaxes;
    }

    public void setSource_ID(String source_ID) {
        Source_ID = source_ID;
    }

    public void setTotalCollectedFare(String totalCollectedFare) {
        this.totalCollectedFare = totalCollectedFare;
    }

    /**
     * Writes the isTrain field that isTrain() reads.
     */
    public void setTrain(boolean train) {
        isTrain = train;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    /**
     * Writes walletcheck, the same field as setWalletcheck. wallet_check changes only through
     * setWallet_check.
     */
    public void setWalletCheck(String walletcheck) {
        this.walletcheck = walletcheck;
    }

    public void setWallet_check(String wallet_check) {
        this.wallet_check = wallet_check;
    }

    public void setWalletcheck(String walletcheck) {
        this.walletcheck = walletcheck;
    }

    /**
     * Declared after the methods, yet every method above can use it, because a Java field is in
     * scope for the whole class whatever its position.
     */
    private String droppingPointId;

    /**
     * Takes 36 positional arguments, almost all Strings. A transposed pair still compiles and
     * silently lands in the wrong fields, so the call must follow this exact order. vpa comes
     * first in the list even though it is assigned near the end. droppingPointId, amount, the
     * split expiry fields, the nested objects and the three booleans are not parameters and keep
     * their defaults.
     */
    public ABPaymentRequest(String vpa, String key, String emailID, String mobileNo, String noOfPassengers, String couponCode,
                            String cardtype, String cardNumber, String expdate, String cvv, String nameOnCard, String paymentMode,
                            String boardingPointId, String selectedSeats, String selectedSeatType, String seatTemplateIds,
                            String selectedSeatFares, String catcardno, String walletcheck, String serviceId, String seatLayoutUniqueId
            , String service_taxes, String source_ID, String destination_ID, String insurancecheck, String jdate,
                            ArrayList<PassengerRequestModel> passengers, String imei, String version, String prd, String card_token,
                            String service_charges, String deviceToken, String isSingleLady, String operator_discount, String mccCode) {
        // Each assignment is independent of the others, so their order has no effect on the
        // result.
        this.key = key;
        EmailID = emailID;
        this.mobileNo = mobileNo;
        this.noOfPassengers = noOfPassengers;
        this.couponCode = couponCode;
        this.cardtype = cardtype;
        this.cardNumber = cardNumber;
        this.expdate = expdate;
        this.cvv = cvv;
        this.nameOnCard = nameOnCard;
        this.paymentMode = paymentMode;
        this.boardingPointId = boardingPointId;
        this.selectedSeats = selectedSeats;
        this.selectedSeatType = selectedSeatType;
        this.seatTemplateIds = seatTemplateIds;
        this.selectedSeatFares = selectedSeatFares;
        this.catcardno = catcardno;
        this.walletcheck = walletcheck;
        this.serviceId = serviceId;
        this.seatLayoutUniqueId = seatLayoutUniqueId;
        this.service_taxes = service_taxes;
        Source_ID = source_ID;
        Destination_ID = destination_ID;
        Insurancecheck = insurancecheck;
        this.jdate = jdate;
        // The passenger list is kept by reference, just as setPassengers keeps it.
        this.passengers = passengers;
        this.imei = imei;
        this.version = version;
        this.prd = prd;
        this.card_token = card_token;
        this.service_charges = service_charges;
        this.deviceToken = deviceToken;
        this.isSingleLady = isSingleLady;
        this.operator_discount = operator_discount;
        this.vpa = vpa;
        this.mccCode = mccCode;
    }

    /**
     * Declared after the methods, like droppingPointId and mccCode, and null unless a list was
     * supplied. Code iterating getPassengers() has to allow for null.
     */
    private ArrayList<PassengerRequestModel> passengers;


    private String mccCode;

}
