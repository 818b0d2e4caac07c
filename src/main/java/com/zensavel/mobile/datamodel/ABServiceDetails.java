/*
 * Holds the details of one bus service as a serializable set of fields, read through getters and
 * partly written through setters. Most fields are filled either by the long constructor or, after
 * the no-arg or Context constructor, by the setters that exist. The only logic is contains, which
 * checks one value against the comma-separated bannerFilter string. A Context can be kept
 * alongside the data, but it is transient and no method here reads it.
 */
package com.zensavel.mobile.datamodel;

import android.content.Context;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * nested ABDeal, ABCancellation, ABAmenities and ABBoardingOrDroppingInfo objects and the lists
 * holding them. Those objects must therefore be serializable too, or writing fails with
 * NotSerializableException.
 */
public class ABServiceDetails implements Serializable{
    private String travelerAgentName;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has context null
     * even when the original had one. Only the two constructors that take a Context set it.
     */
    private transient Context context;

    //Getter Methods
    public String getTravelerAgentName() {
        return travelerAgentName;
    }

    public String getBusTypeName() {
        return busTypeName;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public String getFare() {
        return fare;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getBusType() {
        return busType;
    }

    public String getTravelsGroup() {
        return travelsGroup;
    }

    public String getBusTypeMapID() {
        return busTypeMapID;
    }

    public String getTravelerAgentNameMapID() {
        return travelerAgentNameMapID;
    }

    public String getIsRTC() {
        return isRTC;
    }

    public String getIsCATAvail() {
        return isCATAvail;
    }

    public String getIsSeniorCitizenAvail() {
        return isSeniorCitizenAvail;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    /**
     * Reads the field catcardDiscount, with a lower-case c; the constructor and setCatCardDiscount
     * write that same field.
     */
    public String getCatCardDiscount() {
        return catcardDiscount;
    }

    public String getIs_track_avail() {
        return is_track_avail;
    }

    public String getIs_deal_avail() {
        return is_deal_avail;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public ABDeal getDeals() {
        return deals;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public String getCashBackText() {
        return cashBackText;
    }

    public String getSort_top_services() {
        return sort_top_services;
    }

    public String getStartTimeTwfFormat() {
        return startTimeTwfFormat;
    }

    public String getArriveTimeTwfFormat() {
        return arriveTimeTwfFormat;
    }

    /**
     * Primitive float, so an object built with the no-arg or Context constructor reports 0.0 until
     * setRating runs, rather than null like the String fields.
     */
    public float getRating() {
        return rating;
    }

    public String getNoOfRatings() {
        return noOfRatings;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * object; the other list getters behave the same way.
     */
    public List<ABBoardingOrDroppingInfo> getBoardingInfoList() {
        return boardingInfoList;
    }

    public List<ABBoardingOrDroppingInfo> getDroppingInfoList() {
        return droppingInfoList;
    }

    public ABCancellation getCancellationInfo() {
        return cancellationInfo;
    }

    public ABCancellation getCancellationPolicies() {
        return cancellationPolicies;
    }

    /**
     * travelPartnerKey has no setter; only the long constructor assigns it, so objects built by
     * the other two constructors return null here.
     */
    public String getTravelPartnerKey() {
        return travelPartnerKey;
    }

    public String getApi() {
        return api;
    }

    public String getBannerFilter() {
        return bannerFilter;
    }

    /**
     * Setters exist for only some fields; others, such as fare, serviceKey or startTime, can be
     * filled only through the long constructor.
     */
    public void setApi(String api) {
        this.api = api;
    }

    public void setArriveTimeTwfFormat(String arriveTimeTwfFormat) {
        this.arriveTimeTwfFormat = arriveTimeTwfFormat;
    }

    public void setBannerFilter(String bannerFilter) {
        this.bannerFilter = bannerFilter;
    }

    public void setCatCardDiscount(String catcardDiscount) {
        this.catcardDiscount = catcardDiscount;
    }

    public void setIsSeniorCitizenAvail(String isSeniorCitizenAvail) {
        this.isSeniorCitizenAvail = isSeniorCitizenAvail;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setNoOfRatings(String noOfRatings) {
        this.noOfRatings = noOfRatings;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setStartTimeTwfFormat(String startTimeTwfFormat) {
        this.startTimeTwfFormat = startTimeTwfFormat;
    }

    public void setCancellationPolicies(ABCancellation cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getLocalScore() {
        return localScore;
    }

    public void setLocalScore(String localScore) {
        this.localScore = localScore;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNoOfRatingsText(String noOfRatingsText) {
        this.noOfRatingsText = noOfRatingsText;
    }

    public String getNoOfRatingsText() {
        return noOfRatingsText;
    }

    public String getNoOfRatingsTextStr() {
        return noOfRatingsTextStr;
    }

    public void setNoOfRatingsTextStr(String noOfRatingsTextStr) {
        this.noOfRatingsTextStr = noOfRatingsTextStr;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setIsLoginRequired(String isLoginRequired) {
        this.isLoginRequired = isLoginRequired;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public List<ABAmenities> getRandomAmenities() {
        return randomAmenities;
    }

    public void setRandomAmenities(List<ABAmenities> randomAmenities) {
        this.randomAmenities = randomAmenities;
    }

    /**
     * Backed by the capitalised field Amenities_list; setAmenities_list assigns it without this.
     * because its parameter name differs only in case.
     */
    public List<ABAmenities> getAmenities_list() {
        return Amenities_list;
    }

    public void setAmenities_list(List<ABAmenities> amenities_list) {
        Amenities_list = amenities_list;
    }

    public void setRecommendedBindStatus(boolean recommendedBindStatus) {
        this.recommendedBindStatus = recommendedBindStatus;
    }

    /**
     * Neither recommendedBindStatus nor recommendedBindPosition is set by any constructor, so they
     * read false and 0 until their setters run.
     */
    public boolean isRecommendedBindStatus() {
        return recommendedBindStatus;
    }

    public void setRecommendedBindPosition(int recommendedBindPosition) {
        this.recommendedBindPosition = recommendedBindPosition;
    }

    public int getRecommendedBindPosition() {
        return recommendedBindPosition;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getSeatColor() {
        return seatColor;
    }

    public void setSeatColor(String seatColor) {
        this.seatColor = seatColor;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows; none of them
     * is set by any constructor, only by its own setter.
     */
    private String id;
    private String operatorId;
    private String localScore;
    private String itemId;
    private String noOfRatingsText;
    private String noOfRatingsTextStr;
    private String position, imageUrl, landingUrl, seatColor,socialDistance;
    private String isLoginRequired;
    private String safetyEnable;

    public String getSafetyEnable() {
        return safetyEnable;
    }

    public void setSafetyEnable(String safetyEnable) {
        this.safetyEnable = safetyEnable;
    }

    public String getSocialDistance() {
        return socialDistance;
    }

    public void setSocialDistance(String socialDistance) {
        this.socialDistance = socialDistance;
    }

    private List<ABAmenities> Amenities_list;
    private List<ABAmenities> randomAmenities;
    private boolean recommendedBindStatus;
    private int recommendedBindPosition;
    private String safetyImgMapID;
    private String safeTBusImgCount;
    /**
     * The field isToShowMoreText is written by setToShowMoreText and read by the method of the
     * same name, which Java permits. All three booleans start false.
     */
    private boolean isToShowMoreText,hasSafeTSeats,hasSafeT;

    public boolean isHasSafeTSeats() {
        return hasSafeTSeats;
    }

    public void setHasSafeTSeats(boolean hasSafeTSeats) {
        this.hasSafeTSeats = hasSafeTSeats;
    }

    public boolean isHasSafeT() {
        return hasSafeT;
    }

    public void setHasSafeT(boolean hasSafeT) {
        this.hasSafeT = hasSafeT;
    }

    public boolean isToShowMoreText() {
        return isToShowMoreText;
    }

    public void setToShowMoreText(boolean toShowMoreText) {
        isToShowMoreText = toShowMoreText;
    }

    public String getSafetyImgMapID() {
        return safetyImgMapID;
    }

    public void setSafetyImgMapID(String safetyImgMapID) {
        this.safetyImgMapID = safetyImgMapID;
    }

    public String getSafeTBusImgCount() {
        return safeTBusImgCount;
    }

    public void setSafeTBusImgCount(String safeTBusImgCount) {
        this.safeTBusImgCount = safeTBusImgCount;
    }

    private String noOfRatings;
    private float rating;
    private String cashBackText, cashBackAmount;

    /**
     * Flags such as isRTC, is_deal_avail and is_track_avail are kept as raw Strings, and this
     * class neither parses nor checks their values.
     */
    private String  busTypeName, serviceKey, startTime, arriveTime, travelTime, availableSeats,
            fare, journeyDate, busType, travelsGroup, isRTC, isCATAvail, insuranceAmount, catcardDiscount,
            is_track_avail, is_deal_avail, isSeniorCitizenAvail,travelerAgentNameMapID, busTypeMapID, offer_price,
            api, bannerFilter, sort_top_services, startTimeTwfFormat, arriveTimeTwfFormat;
    private ABDeal deals;
    private List<ABBoardingOrDroppingInfo> boardingInfoList;
    private List<ABBoardingOrDroppingInfo> droppingInfoList;
    private ABCancellation cancellationInfo;
    private ABCancellation cancellationPolicies;

    /**
     * Leaves every field at its default: null for objects, 0.0 for rating, 0 for
     * recommendedBindPosition and false for the booleans.
     */
    public ABServiceDetails() {
    }

    //Constructor
    public ABServiceDetails(String travelerAgentName, String busTypeName, String serviceKey, String startTime,
                            String arriveTime, String travelTime, String availableSeats, String fare, String journeyDate,
                            String busType, String travelsGroup, String busTypeMapID, String travelerAgentNameMapID,
                            String isRTC, String isCATAvail, String isSeniorCitizenAvail, String insuranceAmount,
                            String catcardDiscount, String is_track_avail, String is_deal_avail, String offer_price,
                            ABDeal deals, String cashBackAmount, String cashBackText, String sort_top_services,
                            String startTimeTwfFormat, String arriveTimeTwfFormat, float rating, String noOfRatings,
                            List<ABBoardingOrDroppingInfo> boardingInfoList, List<ABBoardingOrDroppingInfo> droppingInfoList,
                            ABCancellation cancellationInfo, ABCancellation cancellationPolicies, String travelPartnerKey,
                            String api, String bannerFilter, Context context) {
        // Copies each argument straight into its field, with no null checks or copying, so the
        // lists and nested objects are shared with the caller.
        this.travelerAgentName = travelerAgentName;
        this.busTypeName = busTypeName;
        this.serviceKey = serviceKey;
        this.startTime = startTime;
        this.arriveTime = arriveTime;
        this.travelTime = travelTime;
        this.availableSeats = availableSeats;
        this.fare = fare;
        this.journeyDate = journeyDate;
        this.busType = busType;
        this.travelsGroup = travelsGroup;
        this.busTypeMapID = busTypeMapID;
        this.travelerAgentNameMapID = travelerAgentNameMapID;
        this.isRTC = isRTC;
        this.isCATAvail = isCATAvail;
        this.isSeniorCitizenAvail = isSeniorCitizenAvail;
        this.insuranceAmount = insuranceAmount;
        this.catcardDiscount = catcardDiscount;
        this.is_track_avail = is_track_avail;
        this.is_deal_avail = is_deal_avail;
        this.offer_price = offer_price;
        this.deals = deals;
        this.cashBackAmount = cashBackAmount;
        this.cashBackText = cashBackText;
        this.sort_top_services = sort_top_services;
        this.startTimeTwfFormat = startTimeTwfFormat;
        this.arriveTimeTwfFormat = arriveTimeTwfFormat;
        this.rating = rating;
        this.noOfRatings = noOfRatings;
        this.boardingInfoList = boardingInfoList;
        this.droppingInfoList = droppingInfoList;
        this.cancellationInfo = cancellationInfo;
        this.cancellationPolicies = cancellationPolicies;
        this.travelPartnerKey = travelPartnerKey;
        this.api = api;
        this.bannerFilter = bannerFilter;
        this.context = context;
    }



    private String travelPartnerKey;
    /**
     * Sets only context; the data fields keep their defaults until setters run, and fields with no
     * setter stay null.
     */
    public ABServiceDetails(Context context){
        this.context = context;
    }

    /**
     * Tests whether str is one of the comma-separated entries of bannerFilter, using an exact,
     * case-sensitive match. bannerFilter must be set first, because split on a null value throws
     * NullPointerException.
     */
    public boolean contains(String str) {
        // The regex also removes the spaces around each comma, so "ac, sleeper ,seater" splits
        // into "ac", "sleeper" and "seater". Spaces at the very start or end of the whole string
        // are kept, so " ac" would not match "ac".
        String[] individualBannerFilters = getBannerFilter().split("\\s*,\\s*");
        // Arrays.asList wraps the array so that List.contains can scan it linearly with
        // String.equals. With the example above, contains("sleeper") returns true and
        // contains("Sleeper") returns false.
        return Arrays.asList(individualBannerFilters).contains(str);

    }
}
