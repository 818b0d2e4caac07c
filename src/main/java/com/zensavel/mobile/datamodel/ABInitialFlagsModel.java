/*
 * Holds a broad set of app settings, flags and lists as plain fields. They are filled either
 * through the 24-argument constructor or one field at a time through setters, and read back
 * through getters that do no parsing, checking or copying. Most flags are raw Strings, so what
 * counts as on or off is decided wherever a caller compares them. The few numeric settings are
 * primitives that default to zero. Two fields, contactAddress and abhiwin, hold further instances
 * of this same class, so one object can carry nested groups drawn from the same field set.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.hireBus.datamodel.ABHireBusFeedbackQuestions;
import com.zensavel.mobile.hotels.datamodel.ABHotelFeedbackQuestions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-null field, so each element and object type kept here
 * (stations, notifications, insurance entries, feedback questions, addons, offers and the rest)
 * must itself be Serializable, or writing an instance that holds one throws
 * NotSerializableException.
 */
public class ABInitialFlagsModel implements Serializable {

    /**
     * status has a getter but no setter, so within this class only the 24-argument constructor
     * assigns it. The same holds for requiredStationsUpdate, notification, message, errorMessages,
     * feedbackQuestions, isMultipleInsuranceCheck, futureBookingDays and allowBookingBefore, and
     * all of them stay null after the no-argument constructor.
     */
    private String status;
    private ArrayList<ABStation> requiredStationsUpdate;
    private String requiredForceUpdate;
    private String enablePrime;
    private ArrayList<ABNotification> notification;
    private InAuguralOffer inAuguralOffer;
    private String message;
    /**
     * insuranceDetails holds AbInsurance items while insuranceList holds ABInsuranceDetails items;
     * the names do not follow the element types, so check the type before choosing one. Because
     * the element types differ, swapping the two in the constructor call fails to compile.
     */
    private ArrayList<AbInsurance> insuranceDetails;
    private ArrayList<ABInsuranceDetails> insuranceList;
    private ArrayList<ABPaymentErrorMessage> errorMessages;
    private ArrayList<ABFeedbackQuestions> feedbackQuestions;
    private ArrayList<ABHotelFeedbackQuestions> hotelFeedbackQuestions;
    private ArrayList<String> cancellationPolicyHeaders;
    private String isMultipleInsuranceCheck;
    /**
     * Both booking-day limits are kept as text; a caller that needs a number must parse it and
     * handle null or non-numeric values, since nothing here converts or checks them.
     */
    private String futureBookingDays;
    private String hotelFutureBookingDays;
    private String allowBookingBefore;
    private String isReturnEnabled;
    private String isReturnExpand;
    private ArrayList<ABStation> popularStations;
    /**
     * Stored exactly as supplied; no date format is parsed or enforced here.
     */
    private String serverDate;
    private Addon addon;
    private String isShowNewBanner;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this model too. Every list getter in this class behaves the same way, and each returns null
     * when its list was never set.
     */
    public ArrayList<ABStation> getPopularStations() {
        return popularStations;
    }

    public void setPopularStations(ArrayList<ABStation> popularStations) {
        this.popularStations = popularStations;
    }

    public String getIsReturnEnabled() {
        return isReturnEnabled;
    }

    public String getIsReturnExpand() {
        return isReturnExpand;
    }

    public void setIsReturnEnabled(String isReturnEnabled) {
        this.isReturnEnabled = isReturnEnabled;
    }

    public void setIsReturnExpand(String isReturnExpand) {
        this.isReturnExpand = isReturnExpand;
    }

    public String getAllowBookingBefore() {
        return allowBookingBefore;
    }

    public ArrayList<String> getCancellationPolicyHeaders() {
        return cancellationPolicyHeaders;
    }

    public void setCancellationPolicyHeaders(ArrayList<String> cancellationPolicyHeaders) {
        this.cancellationPolicyHeaders = cancellationPolicyHeaders;
    }

    public ArrayList<ABHotelFeedbackQuestions> getHotelFeedbackQuestions() {
        return hotelFeedbackQuestions;
    }

    public void setHotelFeedbackQuestions(ArrayList<ABHotelFeedbackQuestions> hotelFeedbackQuestions) {
        this.hotelFeedbackQuestions = hotelFeedbackQuestions;
    }

    public String getFutureBookingDays() {
        return futureBookingDays;
    }

    public String getIsMultipleInsuranceCheck() {
        return isMultipleInsuranceCheck;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ABFeedbackQuestions> getFeedbackQuestions() {
        return feedbackQuestions;
    }


    public InAuguralOffer getInAuguralOffer() {
        return inAuguralOffer;
    }

    public void setInAuguralOffer(InAuguralOffer inAuguralOffer) {
        this.inAuguralOffer = inAuguralOffer;
    }


    public String getEnablePrime() {
        return enablePrime;
    }

    public void setEnablePrime(String enablePrime) {
        this.enablePrime = enablePrime;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<ABStation> getRequiredStationsUpdate() {
        return requiredStationsUpdate;
    }

    public String getRequiredForceUpdate() {
        return requiredForceUpdate;
    }

    public void setRequiredForceUpdate(String requiredForceUpdate) {
        this.requiredForceUpdate = requiredForceUpdate;
    }

    public ArrayList<ABNotification> getNotification() {
        return notification;
    }

    public ArrayList<ABInsuranceDetails> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<ABInsuranceDetails> insuranceList) {
        this.insuranceList = insuranceList;
    }
    public ArrayList<ABPaymentErrorMessage> getErrorMessages() {
        return errorMessages;
    }

    public ArrayList<AbInsurance> getInsuranceDetails() {
        return insuranceDetails;
    }

    public void setInsuranceDetails(ArrayList<AbInsurance> insuranceDetails) {
        this.insuranceDetails = insuranceDetails;
    }

    public String getEnableReferral() {
        return enableReferral;
    }

    public void setEnableReferral(String enableReferral) {
        this.enableReferral = enableReferral;
    }

    /**
     * Declared after its accessors, which Java allows; it is not a constructor parameter, so only
     * setEnableReferral fills it.
     */
    private String enableReferral;

    private String Ph;
    private String headOfficeAddress;
    private String headOfficeName;
    /**
     * Typed as this same class, so contact data lives in whichever fields of a nested instance
     * were filled. It is null unless setContactAddress ran, so a chained read such as
     * getContactAddress().getPh() needs a null check first.
     */
    private ABInitialFlagsModel contactAddress;
    /**
     * One statement declaring two separate String fields, enable and show, each with its own
     * getter and setter.
     */
    private String enable,show;
    private String imgUrl;
    private WhatsAppObject whatsAppObject;
    private ArrayList<ErrorHelpConfigModel> errorHelpConfig;

    /**
     * addonArr is a list kept apart from the single addon field. The constructor sets only addon,
     * so addonArr stays null until setAddonArr runs, and setting one never touches the other.
     */
    public ArrayList<Addon> getAddonArr() {
        return addonArr;
    }

    public void setAddonArr(ArrayList<Addon> addonArr) {
        this.addonArr = addonArr;
    }

    private ArrayList<Addon> addonArr;

    public ArrayList<String> getNotificationTags() {
        return notificationTags;
    }

    public void setNotificationTags(ArrayList<String> notificationTags) {
        this.notificationTags = notificationTags;
    }

    private ArrayList<String> notificationTags ;

    public String getEnablePhonepe() {
        return enablePhonepe;
    }

    public void setEnablePhonepe(String enablePhonepe) {
        this.enablePhonepe = enablePhonepe;
    }

    private String enablePhonepe;
    private String enableNotification;

    public ABInitialFlagsModel getAbhiwin() {
        return abhiwin;
    }

    public void setAbhiwin(ABInitialFlagsModel abhiwin) {
        this.abhiwin = abhiwin;
    }

    /**
     * Another nested instance of this class; it is no constructor parameter and stays null until
     * setAbhiwin runs.
     */
    private ABInitialFlagsModel abhiwin;


    private String busHireRoundTrip;
    private ArrayList<ABHireBusFeedbackQuestions> busHireFeedbackQuestions;

    public String getBusHireRoundTripMsg() {
        return busHireRoundTripMsg;
    }

    public void setBusHireRoundTripMsg(String busHireRoundTripMsg) {
        this.busHireRoundTripMsg = busHireRoundTripMsg;
    }

    private String busHireRoundTripMsg;


    public String getBusHireRoundTrip() {
        return busHireRoundTrip;
    }

    public void setBusHireRoundTrip(String busHireRoundTrip) {
        this.busHireRoundTrip = busHireRoundTrip;
    }

    public ArrayList<ABHireBusFeedbackQuestions> getBusHireFeedbackQuestions() {
        return busHireFeedbackQuestions;
    }

    public void setBusHireFeedbackQuestions(ArrayList<ABHireBusFeedbackQuestions> busHireFeedbackQuestions) {
        this.busHireFeedbackQuestions = busHireFeedbackQuestions;
    }


    public String getPh() {
        return Ph;
    }

    /**
     * The parameter is lowercase ph, so the bare assignment targets the field Ph; renaming the
     * parameter to Ph would turn the line into a self-assignment and leave the field unchanged.
     */
    public void setPh(String ph) {
        Ph = ph;
    }

    public String getHeadOfficeAddress() {
        return headOfficeAddress;
    }

    public void setHeadOfficeAddress(String headOfficeAddress) {
        this.headOfficeAddress = headOfficeAddress;
    }

    public String getHeadOfficeName() {
        return headOfficeName;
    }

    public void setHeadOfficeName(String headOfficeName) {
        this.headOfficeName = headOfficeName;
    }

    public ABInitialFlagsModel getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(ABInitialFlagsModel contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getEnableNotification() {
        return enableNotification;
    }

    public void setEnableNotification(String enableNotification) {
        this.enableNotification = enableNotification;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }


    public WhatsAppObject getWhatsAppObject() {
        return whatsAppObject;
    }


    public void setWhatsAppObject(WhatsAppObject whatsAppObject) {
        this.whatsAppObject = whatsAppObject;
    }


    public ArrayList<ErrorHelpConfigModel> getErrorHelpConfig() {
        return errorHelpConfig;
    }

    public void setErrorHelpConfig(ArrayList<ErrorHelpConfigModel> errorHelpConfig) {
        this.errorHelpConfig = errorHelpConfig;
    }


    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getHotelFutureBookingDays() {
        return hotelFutureBookingDays;
    }

    public void setHotelFutureBookingDays(String hotelFutureBookingDays) {
        this.hotelFutureBookingDays = hotelFutureBookingDays;
    }


    /**
     * From here to shareItGames, none of the fields is a constructor parameter: the references
     * start null and the primitives at 0 or 0.0f until their setters run.
     */
    private ArrayList<String> busCapcity;
    /**
     * As a primitive int, wayPointLimit reads 0 when never set, which a caller cannot tell apart
     * from an explicit limit of 0; coolingPeriod behaves the same way.
     */
    private int wayPointLimit;
    private int coolingPeriod;
    /**
     * A float keeps about seven significant digits, so a value such as 0.1 is held as its nearest
     * float approximation. Comparing it with == against the double literal 0.1 therefore gives
     * false.
     */
    private float offRouteValue;
    /**
     * These frequency and probability settings are Strings like the flags above, so any numeric
     * use needs parsing by the caller, with a plan for null and malformed text.
     */
    private String amenityFreqUpdate;
    private String topOperatorFreqUpdate;
    private String trainConProbBooking;
    private String trainConProbSerp;
    private String trainConProbPnr;
    private String trainConProbConfirmPage;
    private String trainLiveTrackFreq;
    private String trainRunningStatusFreq;
    private String trainFreqCallCheckPrediction;
    private ShareItGames shareItGames;
    public float getOffRouteValue() {
        return offRouteValue;
    }

    public void setOffRouteValue(float offRouteValue) {
        this.offRouteValue = offRouteValue;
    }

    public int getCoolingPeriod() {
        return coolingPeriod;
    }

    public void setCoolingPeriod(int coolingPeriod) {
        this.coolingPeriod = coolingPeriod;
    }

    public int getWayPointLimit() {
        return wayPointLimit;
    }

    public void setWayPointLimit(int wayPointLimit) {
        this.wayPointLimit = wayPointLimit;
    }

    public ArrayList<String> getBusCapcity() {
        return busCapcity;
    }

    public void setBusCapcity(ArrayList<String> busCapcity) {
        this.busCapcity = busCapcity;
    }

    public String getAmenityFreqUpdate() {
        return amenityFreqUpdate;
    }

    public void setAmenityFreqUpdate(String amenityFreqUpdate) {
        this.amenityFreqUpdate = amenityFreqUpdate;
    }

    public String getTopOperatorFreqUpdate() {
        return topOperatorFreqUpdate;
    }

    public void setTopOperatorFreqUpdate(String topOperatorFreqUpdate) {
        this.topOperatorFreqUpdate = topOperatorFreqUpdate;
    }

    public String getTrainConProbBooking() {
        return trainConProbBooking;
    }

    public void setTrainConProbBooking(String trainConProbBooking) {
        this.trainConProbBooking = trainConProbBooking;
    }

    public String getTrainConProbSerp() {
        return trainConProbSerp;
    }

    public void setTrainConProbSerp(String trainConProbSerp) {
        this.trainConProbSerp = trainConProbSerp;
    }

    public String getTrainConProbPnr() {
        return trainConProbPnr;
    }

    public void setTrainConProbPnr(String trainConProbPnr) {
        this.trainConProbPnr = trainConProbPnr;
    }

    public String getTrainConProbConfirmPage() {
        return trainConProbConfirmPage;
    }

    public void setTrainConProbConfirmPage(String trainConProbConfirmPage) {
        this.trainConProbConfirmPage = trainConProbConfirmPage;
    }

    public String getTrainLiveTrackFreq() {
        return trainLiveTrackFreq;
    }

    public void setTrainLiveTrackFreq(String trainLiveTrackFreq) {
        this.trainLiveTrackFreq = trainLiveTrackFreq;
    }

    public String getTrainRunningStatusFreq() {
        return trainRunningStatusFreq;
    }

    public void setTrainRunningStatusFreq(String trainRunningStatusFreq) {
        this.trainRunningStatusFreq = trainRunningStatusFreq;
    }

    public String getTrainFreqCallCheckPrediction() {
        return trainFreqCallCheckPrediction;
    }

    public void setTrainFreqCallCheckPrediction(String trainFreqCallCheckPrediction) {
        this.trainFreqCallCheckPrediction = trainFreqCallCheckPrediction;
    }

    public ShareItGames getShareItGames() {
        return shareItGames;
    }

    public void setShareItGames(ShareItGames shareItGames) {
        this.shareItGames = shareItGames;
    }

    /**
     * Stores each argument as given, by reference, so later changes to a passed list show through
     * the model. The parameter order does not follow field declaration order (for example, message
     * comes after cancellationPolicyHeaders and enablePhonepe after isReturnExpand). Many
     * neighbouring parameters are Strings, so two swapped arguments still compile. Fields outside
     * this list keep their defaults.
     */
    public ABInitialFlagsModel(String status, ArrayList<ABStation> requiredStationsUpdate,
                               String requiredForceUpdate,
                               String enablePrime,
                               ArrayList<ABNotification> notification,
                               InAuguralOffer inAuguralOffer,
                               ArrayList<AbInsurance> insuranceDetails,
                               ArrayList<ABInsuranceDetails> insuranceList,
                               ArrayList<ABPaymentErrorMessage> errorMessages,
                               ArrayList<ABFeedbackQuestions> feedbackQuestions,
                               ArrayList<ABHotelFeedbackQuestions> hotelFeedbackQuestions,
                               ArrayList<String> cancellationPolicyHeaders,
                               String message,
                               String isMultipleInsuranceCheck,
                               String futureBookingDays,
                               String allowBookingBefore,
                               String isReturnEnabled,
                               String isReturnExpand,
                               String enablePhonepe,
                               ArrayList<ABStation> popularStations,
                               String serverDate,
                               String hotelFutureBookingDays,
                               Addon addon,
                               String isShowNewBanner) {
        this.status = status;
        this.requiredStationsUpdate = requiredStationsUpdate;
        this.requiredForceUpdate = requiredForceUpdate;
        this.enablePrime = enablePrime;
        this.notification = notification;
        this.inAuguralOffer = inAuguralOffer;
        this.insuranceDetails = insuranceDetails;
        this.insuranceList = insuranceList;
        this.errorMessages = errorMessages;
        this.feedbackQuestions = feedbackQuestions;
        this.hotelFeedbackQuestions = hotelFeedbackQuestions;
        this.cancellationPolicyHeaders = cancellationPolicyHeaders;
        this.message = message;
        this.isMultipleInsuranceCheck = isMultipleInsuranceCheck;
        this.futureBookingDays = futureBookingDays;
        this.allowBookingBefore = allowBookingBefore;
        this.isReturnEnabled = isReturnEnabled;
        this.isReturnExpand = isReturnExpand;
        this.enablePhonepe = enablePhonepe;
        this.popularStations = popularStations;
        this.serverDate = serverDate;
        this.hotelFutureBookingDays = hotelFutureBookingDays;
        this.addon = addon;
        this.isShowNewBanner = isShowNewBanner;
    }

    public Addon getAddon() {
        return addon;
    }

    public void setAddon(Addon addon) {
        this.addon = addon;
    }

    public String getIsShowNewBanner() {
        return isShowNewBanner;
    }

    public void setIsShowNewBanner(String isShowNewBanner) {
        this.isShowNewBanner = isShowNewBanner;
    }

    /**
     * Leaves every reference field null and wayPointLimit, coolingPeriod and offRouteValue at
     * zero. Values then arrive through setters, and the getter-only fields have no other way in
     * from this class.
     */
    public ABInitialFlagsModel() {
    }
}
