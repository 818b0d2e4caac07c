/*
 * Collects one train booking's state in a single serializable bean: route and train details,
 * contact data, fare amounts as text, payment choices, a passenger list and many snake_case flags
 * and values. The only constructor fills the first 34 fields and the passenger list; every other
 * field starts at its Java default and changes only through its setter. Each accessor reads or
 * writes just its own field, so no value is computed, validated or kept in step with a look-alike
 * field such as email and contact_email. The passenger list is stored by reference and shared with
 * whoever supplied it.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable with no custom read or write methods, so Java's default field-by-field
 * form applies; writing an instance succeeds only if each element of completePassengerModelList is
 * itself serializable, because ArrayList writes out its elements.
 */
public class ABTrainSearchModel implements Serializable {


    /**
     * Each end of the route is kept three ways, as name, id and code, all plain text; the
     * constructor sets each one and nothing checks that they describe the same station.
     */
    private String sourceName;
    private String destinationName;
    private String sourceId;
    private String destinationId;
    /**
     * journeyDate is a String, so no date format or range is enforced; whatever text the caller
     * passes is returned unchanged by getJourneyDate.
     */
    private String journeyDate;
    private String sourceCode;
    private String destinationCode;
    /**
     * email and mobileNumber come from the constructor and are separate from contact_email and
     * contact_number below; changing either pair through its setter leaves the other pair as it
     * was.
     */
    private String email;
    private String mobileNumber;
    /**
     * The field keeps the is prefix while its accessors are isWhatsAppSelected and
     * setWhatsAppSelected, so under bean naming the property is whatsAppSelected;
     * isInsuranceSelected and isCouponCodeAdded follow the same pattern.
     */
    private boolean isWhatsAppSelected;
    private boolean isInsuranceSelected;
    /**
     * finalAmt, totalBaseFare and totalServiceTax are stored as text and never added or compared
     * here, so finalAmt is not derived from the other two; a base fare of "100" and a tax of "18"
     * leave finalAmt at whatever was passed, and callers must parse each value themselves.
     */
    private String finalAmt;
    private String strSelectedSeats;
    private String totalBaseFare;
    private String totalServiceTax;
    /**
     * walletCheck is text rather than a boolean, so any string is accepted as given and its
     * meaning is left to the caller.
     */
    private String walletCheck;
    /**
     * isCouponCodeAdded and couponCode are set independently; nothing requires couponCode to be
     * non-null when the flag is true or null when it is false.
     */
    private boolean isCouponCodeAdded;
    private String couponCode;
    private String paymentMode;
    private String orderId;
    /**
     * bankType, cardType and cardMake hold payment text from the constructor; cardType and the
     * later card_type are two distinct fields, each with its own accessors.
     */
    private String bankType;
    private String cardType;
    private String cardMake;
    private String fromStationData;
    private String toStationData;
    /**
     * classType and quota are free text; no set of allowed values is checked here.
     */
    private String classType;
    private String quota;
    /**
     * boardingStation and droppingStation are separate from sourceName, sourceCode and the
     * train_source fields, and the model copies no value between them.
     */
    private String boardingStation;
    private String droppingStation;
    private String trainName;
    private String trainNumber;
    /**
     * availablityColor keeps this spelling in its field, getter and setter, so callers must use
     * getAvailablityColor and setAvailablityColor; it is stored apart from availabilityStatus with
     * no link between them.
     */
    private String availabilityStatus;
    private String availablityColor;
    private String userId;


    /**
     * Fields from here on, except completePassengerModelList, are not constructor parameters: a
     * new instance has abhicash_consumed at 0.0, the booleans false, the ints 0 and the strings
     * null until the matching setter is called.
     */
    private double abhicash_consumed;
    private boolean abhicash_used;

    private boolean cancellation_policy_viewed;

    private String card_type;
    private String contact_number;
    private String contact_name;
    private String contact_email;

    /**
     * contact_email_changed and contact_number_change are plain flags; nothing here compares
     * contact_email with email or contact_number with mobileNumber, so they change only when their
     * setters are called.
     */
    private boolean contact_email_changed;
    private boolean contact_number_change;
    private boolean coupon_applied;
    private boolean coupon_details_viewed;
    /**
     * coupon_source and coupon_used are text kept apart from couponCode and coupon_applied;
     * setting coupon_applied does not fill coupon_used.
     */
    private String coupon_source;
    private String coupon_used;

    /**
     * payment_provider and payment_option_used are independent of paymentMode, and no value is
     * copied between them.
     */
    private String payment_provider;
    private String payment_option_used;

    /**
     * Arrival and departure times are strings with no format check, and no ordering between them
     * is enforced.
     */
    private String train_arrival_time;
    private String train_departure_time;

    /**
     * train_destination, train_destination_code and train_journey_date are separate from
     * destinationName, destinationCode and journeyDate; they start null whatever the constructor
     * received.
     */
    private String train_destination;
    private String train_destination_code;
    private String train_journey_date;

    /**
     * Returns the stored list itself, not a copy, so adding or removing passengers through the
     * returned list changes this model; it returns null when null was passed to the constructor or
     * setter.
     */
    public ArrayList<ABCompletePassengersList> getCompletePassengerModelList() {
        return completePassengerModelList;
    }

    /**
     * Replaces the reference only; the caller and this model then share one list, and later
     * changes on either side are seen by both.
     */
    public void setCompletePassengerModelList(ArrayList<ABCompletePassengersList> completePassengerModelList) {
        this.completePassengerModelList = completePassengerModelList;
    }

    /**
     * Declared after its accessors, which Java allows; it is the only field below userId that the
     * constructor sets, taken from its last argument.
     */
    private ArrayList<ABCompletePassengersList> completePassengerModelList;
    /**
     * Passenger and infant counts are plain ints, not derived from completePassengerModelList; a
     * list of three passengers still leaves train_num_passengers at 0 until
     * setTrain_num_passengers is called.
     */
    private int train_num_infants;
    private int train_num_passengers;

    /**
     * prime_selected and prime_type_selected are set independently, so a type may be stored while
     * the flag stays false.
     */
    private boolean prime_selected;
    private String prime_type_selected;
    private boolean saved_card_used;

    private boolean train_reservation_choice;
    private String train_source;
    private String train_source_code;
    /**
     * train_ticket_amount is a double kept apart from the text amount finalAmt; passing "500" as
     * finalAmt leaves train_ticket_amount at 0.0, and setting either one never updates the other.
     */
    private double train_ticket_amount;
    private String train_type;

    /**
     * These flags default to false and are only stored and returned.
     */
    private boolean tnc_viewed;
    private boolean whatsapp_booking_details;
    private boolean train_customer_travel_insurance;
    private boolean train_customer_gst;


    /**
     * The only constructor, so the implicit no-argument one does not exist and every instance
     * needs all 35 arguments. They are positional and mostly adjacent Strings, so swapping two,
     * such as sourceCode and destinationCode, still compiles and silently stores each value in the
     * other field. Each argument is assigned directly with no checks, so null is kept as null.
     */
    public ABTrainSearchModel(String sourceName, String destinationName, String sourceId, String destinationId, String journeyDate, String sourceCode, String destinationCode, String email, String mobileNumber, boolean isWhatsAppSelected, boolean isInsuranceSelected, String finalAmt, String strSelectedSeats, String totalBaseFare, String totalServiceTax, String walletCheck, boolean isCouponCodeAdded, String couponCode, String paymentMode, String orderId, String bankType, String cardType, String cardMake, String fromStationData, String toStationData,String classType,String quota,String boardingStation,String droppingStation,String trainName,String trainNumber,String availabilityStatus,String availablityColor,String userId,ArrayList<ABCompletePassengersList> completePassengerModelList) {
        this.sourceName = sourceName;
        this.destinationName = destinationName;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.journeyDate = journeyDate;
        this.sourceCode = sourceCode;
        this.destinationCode = destinationCode;
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.isWhatsAppSelected = isWhatsAppSelected;
        this.isInsuranceSelected = isInsuranceSelected;
        this.finalAmt = finalAmt;
        this.strSelectedSeats = strSelectedSeats;
        this.totalBaseFare = totalBaseFare;
        this.totalServiceTax = totalServiceTax;
        this.walletCheck = walletCheck;
        this.isCouponCodeAdded = isCouponCodeAdded;
        this.couponCode = couponCode;
        this.paymentMode = paymentMode;
        this.orderId = orderId;
        this.bankType = bankType;
        this.cardType = cardType;
        this.cardMake = cardMake;
        this.fromStationData = fromStationData;
        this.toStationData = toStationData;
        this.classType = classType;
        this.quota = quota;
        this.boardingStation = boardingStation;
        this.droppingStation = droppingStation;
        this.trainName = trainName;
        this.trainNumber = trainNumber;
        this.availabilityStatus = availabilityStatus;
        this.availablityColor = availablityColor;
        this.userId = userId;

        // Keeps the caller's list reference rather than copying it, so the caller's later changes
        // to that list show up through getCompletePassengerModelList.
        this.completePassengerModelList =completePassengerModelList;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Returns exactly the constructor value until setWhatsAppSelected changes it.
     */
    public boolean isWhatsAppSelected() {
        return isWhatsAppSelected;
    }

    public boolean isInsuranceSelected() {
        return isInsuranceSelected;
    }

    /**
     * Returns the stored text unchanged; no formatting or rounding is applied to the amount.
     */
    public String getFinalAmt() {
        return finalAmt;
    }

    public String getStrSelectedSeats() {
        return strSelectedSeats;
    }

    public String getTotalBaseFare() {
        return totalBaseFare;
    }

    public String getTotalServiceTax() {
        return totalServiceTax;
    }

    public String getWalletCheck() {
        return walletCheck;
    }

    public boolean isCouponCodeAdded() {
        return isCouponCodeAdded;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardMake() {
        return cardMake;
    }

    public String getFromStationData() {
        return fromStationData;
    }

    public String getToStationData() {
        return toStationData;
    }

    public String getClassType() {
        return classType;
    }

    public String getQuota() {
        return quota;
    }

    public String getBoardingStation() {
        return boardingStation;
    }

    public String getDroppingStation() {
        return droppingStation;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getAvailabilityStatus() {
        return availabilityStatus;
    }

    public String getAvailablityColor() {
        return availablityColor;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns 0.0 on a new instance, since abhicash_consumed is not a constructor parameter; only
     * setAbhicash_consumed changes it.
     */
    public double getAbhicash_consumed() {
        return abhicash_consumed;
    }

    public boolean isAbhicash_used() {
        return abhicash_used;
    }

    public boolean isCancellation_policy_viewed() {
        return cancellation_policy_viewed;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_email() {
        return contact_email;
    }

    public boolean isContact_email_changed() {
        return contact_email_changed;
    }

    public boolean isContact_number_change() {
        return contact_number_change;
    }

    public boolean isCoupon_applied() {
        return coupon_applied;
    }

    public boolean isCoupon_details_viewed() {
        return coupon_details_viewed;
    }

    public String getCoupon_source() {
        return coupon_source;
    }

    public String getCoupon_used() {
        return coupon_used;
    }

    public String getPayment_provider() {
        return payment_provider;
    }

    public String getPayment_option_used() {
        return payment_option_used;
    }

    public String getTrain_arrival_time() {
        return train_arrival_time;
    }

    public String getTrain_departure_time() {
        return train_departure_time;
    }

    public String getTrain_destination() {
        return train_destination;
    }

    public String getTrain_destination_code() {
        return train_destination_code;
    }

    public String getTrain_journey_date() {
        return train_journey_date;
    }

    /**
     * Both counts read 0 until their setters run, whatever the passenger list holds.
     */
    public int getTrain_num_infants() {
        return train_num_infants;
    }

    public int getTrain_num_passengers() {
        return train_num_passengers;
    }


    public boolean isPrime_selected() {
        return prime_selected;
    }

    public String getPrime_type_selected() {
        return prime_type_selected;
    }


    public boolean isSaved_card_used() {
        return saved_card_used;
    }



    public boolean isTrain_reservation_choice() {
        return train_reservation_choice;
    }

    public String getTrain_source() {
        return train_source;
    }

    public String getTrain_source_code() {
        return train_source_code;
    }

    /**
     * Returns 0.0 until setTrain_ticket_amount is called.
     */
    public double getTrain_ticket_amount() {
        return train_ticket_amount;
    }

    public String getTrain_type() {
        return train_type;
    }


    public boolean isTnc_viewed() {
        return tnc_viewed;
    }

    public boolean isWhatsapp_booking_details() {
        return whatsapp_booking_details;
    }

    public boolean isTrain_customer_travel_insurance() {
        return train_customer_travel_insurance;
    }

    public boolean isTrain_customer_gst() {
        return train_customer_gst;
    }


    /**
     * Setters from here through setUserId rewrite constructor-supplied fields; each overwrites the
     * old value, null included, and touches no other field.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Assigns without this. because the parameter whatsAppSelected differs from the field
     * isWhatsAppSelected; renaming the parameter to match the field would make the assignment
     * write to the parameter instead, and the same holds for setInsuranceSelected and
     * setCouponCodeAdded.
     */
    public void setWhatsAppSelected(boolean whatsAppSelected) {
        isWhatsAppSelected = whatsAppSelected;
    }

    public void setInsuranceSelected(boolean insuranceSelected) {
        isInsuranceSelected = insuranceSelected;
    }

    /**
     * Stores the amount text as given; nothing checks it against totalBaseFare or totalServiceTax.
     */
    public void setFinalAmt(String finalAmt) {
        this.finalAmt = finalAmt;
    }

    public void setStrSelectedSeats(String strSelectedSeats) {
        this.strSelectedSeats = strSelectedSeats;
    }

    public void setTotalBaseFare(String totalBaseFare) {
        this.totalBaseFare = totalBaseFare;
    }

    public void setTotalServiceTax(String totalServiceTax) {
        this.totalServiceTax = totalServiceTax;
    }

    public void setWalletCheck(String walletCheck) {
        this.walletCheck = walletCheck;
    }

    public void setCouponCodeAdded(boolean couponCodeAdded) {
        isCouponCodeAdded = couponCodeAdded;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardMake(String cardMake) {
        this.cardMake = cardMake;
    }

    public void setFromStationData(String fromStationData) {
        this.fromStationData = fromStationData;
    }

    public void setToStationData(String toStationData) {
        this.toStationData = toStationData;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setBoardingStation(String boardingStation) {
        this.boardingStation = boardingStation;
    }

    public void setDroppingStation(String droppingStation) {
        this.droppingStation = droppingStation;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setAvailabilityStatus(String availabilityStatus) {
        this.availabilityStatus = availabilityStatus;
    }

    public void setAvailablityColor(String availablityColor) {
        this.availablityColor = availablityColor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Setters from here to the end are the only way to change the fields the constructor leaves
     * out; each stores its argument with no range or null check.
     */
    public void setAbhicash_consumed(double abhicash_consumed) {
        this.abhicash_consumed = abhicash_consumed;
    }

    public void setAbhicash_used(boolean abhicash_used) {
        this.abhicash_used = abhicash_used;
    }

    public void setCancellation_policy_viewed(boolean cancellation_policy_viewed) {
        this.cancellation_policy_viewed = cancellation_policy_viewed;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setContact_email_changed(boolean contact_email_changed) {
        this.contact_email_changed = contact_email_changed;
    }

    public void setContact_number_change(boolean contact_number_change) {
        this.contact_number_change = contact_number_change;
    }

    public void setCoupon_applied(boolean coupon_applied) {
        this.coupon_applied = coupon_applied;
    }

    public void setCoupon_details_viewed(boolean coupon_details_viewed) {
        this.coupon_details_viewed = coupon_details_viewed;
    }

    public void setCoupon_source(String coupon_source) {
        this.coupon_source = coupon_source;
    }

    public void setCoupon_used(String coupon_used) {
        this.coupon_used = coupon_used;
    }

    public void setPayment_provider(String payment_provider) {
        this.payment_provider = payment_provider;
    }

    public void setPayment_option_used(String payment_option_used) {
        this.payment_option_used = payment_option_used;
    }

    public void setTrain_arrival_time(String train_arrival_time) {
        this.train_arrival_time = train_arrival_time;
    }

    public void setTrain_departure_time(String train_departure_time) {
        this.train_departure_time = train_departure_time;
    }

    public void setTrain_destination(String train_destination) {
        this.train_destination = train_destination;
    }

    public void setTrain_destination_code(String train_destination_code) {
        this.train_destination_code = train_destination_code;
    }

    public void setTrain_journey_date(String train_journey_date) {
        this.train_journey_date = train_journey_date;
    }

    /**
     * No bound check: a negative count, or more infants than passengers, is stored as passed.
     */
    public void setTrain_num_infants(int train_num_infants) {
        this.train_num_infants = train_num_infants;
    }

    public void setTrain_num_passengers(int train_num_passengers) {
        this.train_num_passengers = train_num_passengers;
    }


    public void setPrime_selected(boolean prime_selected) {
        this.prime_selected = prime_selected;
    }

    public void setPrime_type_selected(String prime_type_selected) {
        this.prime_type_selected = prime_type_selected;
    }


    public void setSaved_card_used(boolean saved_card_used) {
        this.saved_card_used = saved_card_used;
    }


    public void setTrain_reservation_choice(boolean train_reservation_choice) {
        this.train_reservation_choice = train_reservation_choice;
    }

    public void setTrain_source(String train_source) {
        this.train_source = train_source;
    }

    public void setTrain_source_code(String train_source_code) {
        this.train_source_code = train_source_code;
    }

    /**
     * Any double is stored, including negative or NaN values.
     */
    public void setTrain_ticket_amount(double train_ticket_amount) {
        this.train_ticket_amount = train_ticket_amount;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }


    public void setTnc_viewed(boolean tnc_viewed) {
        this.tnc_viewed = tnc_viewed;
    }

    public void setWhatsapp_booking_details(boolean whatsapp_booking_details) {
        this.whatsapp_booking_details = whatsapp_booking_details;
    }

    public void setTrain_customer_travel_insurance(boolean train_customer_travel_insurance) {
        this.train_customer_travel_insurance = train_customer_travel_insurance;
    }

    /**
     * Stores the flag only; nothing here reads train_customer_gst to change any amount.
     */
    public void setTrain_customer_gst(boolean train_customer_gst) {
        this.train_customer_gst = train_customer_gst;
    }
}
