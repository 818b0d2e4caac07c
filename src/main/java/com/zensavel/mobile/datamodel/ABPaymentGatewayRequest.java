/*
 * Collects everything one payment call sends: amounts, card or UPI details, device and push
 * tokens, order ids, and optional hotel or rental booking blocks. Callers fill it through setters
 * only. The one read accessor is getReference, so the values are consumed as a whole, for example
 * through Java serialization, which the class supports. Several fields look alike but are separate
 * slots that never copy into each other. A caller must set each spelling it needs.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.hireBus.datamodel.ABHireBusTempBookingInfoRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelPaymentRequest;

import java.io.Serializable;

public class ABPaymentGatewayRequest implements Serializable {
    private String abhiprimecheck;
    /**
     * Amounts are kept as Strings exactly as set, with no parsing, rounding or check that they
     * agree.
     */
    private String amount;
    private String atm_pin_auth_support;
    private String cardNumber;
    /**
     * Separate from cardtype below: setCardType and setCardtype each touch only their own field.
     */
    private String cardType;
    private String cardtype;
    private String cleverTapUserId;
    private String couponCode;
    /**
     * Card number and cvv are plain Strings. No field is transient, so Java serialization of this
     * request includes them.
     */
    private String cvv;
    private String deviceToken;
    /**
     * expDate is independent of expiryMonth and expiryYear; setting one form does not fill the
     * other.
     */
    private String expDate;
    private String expiryMonth;
    private String expiryYear;
    private String fastFilmzCheck;
    private String finalPaymentAmount;
    /**
     * Serializing this request also serializes this object, so when it is non-null its class must
     * be serializable as well.
     */
    private ABHotelPaymentRequest hotelInfo;
    private String imei;
    private String intent;
    private String key;
    /**
     * nameOnCard and name_on_card are separate fields, each set only by its own setter.
     */
    private String nameOnCard;
    private String name_on_card;
    private String number;
    /**
     * order and order_id are stored independently; neither setter derives one from the other.
     */
    private String order;
    private String order_id;
    private String parseDeviceToken;
    private String payType;
    /**
     * paymentMode and payment_mode are two distinct fields, left null unless their own setter is
     * called.
     */
    private String paymentMode;
    private String payment_mode;
    private String pg_source;
    private String prd;
    private String primeAmount;
    private String primeId;
    private String pushToken;
    private String refApi;
    private String rtn_refapi;
    private String scope;
    private String selectedPaymentType;
    private String transactionId;
    private String virtualAddress;
    private String walletcheck;
    private String emailID;
    /**
     * The rental block is stored as the given reference. When it is non-null, it has to be
     * serializable for this request to serialize.
     */
    private ABHireBusTempBookingInfoRequest rental_info;
    private String reference;
    private String version;

    /**
     * The only getter in the class; it returns whatever setReference last stored, or null.
     */
    public String getReference() {
        return reference;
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

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setFastFilmzCheck(String fastFilmzCheck) {
        this.fastFilmzCheck = fastFilmzCheck;
    }

    public void setFinalPaymentAmount(String finalPaymentAmount) {
        this.finalPaymentAmount = finalPaymentAmount;
    }

    public void setHotelInfo(ABHotelPaymentRequest hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setParseDeviceToken(String parseDeviceToken) {
        this.parseDeviceToken = parseDeviceToken;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setPg_source(String pg_source) {
        this.pg_source = pg_source;
    }

    public void setPrd(String prd) {
        this.prd = prd;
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

    public void setRefApi(String refApi) {
        this.refApi = refApi;
    }

    public void setRtn_refapi(String rtn_refapi) {
        this.rtn_refapi = rtn_refapi;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSelectedPaymentType(String selectedPaymentType) {
        this.selectedPaymentType = selectedPaymentType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public void setWalletcheck(String walletcheck) {
        this.walletcheck = walletcheck;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setRental_info(ABHireBusTempBookingInfoRequest rental_info) {
        this.rental_info = rental_info;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
