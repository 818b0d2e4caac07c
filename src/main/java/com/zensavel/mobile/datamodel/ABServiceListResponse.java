/*
 * Holds one service search response: status and message text, the ABServiceDetails results,
 * FilterModel lists for boarding points, dropping points, bus types, travel names and blocking,
 * FilterBannerModel entries, and several string maps. It contains no logic. The long constructor
 * fills most fields, while amenityGroupIds, specialBanners and tooltipMessage are set only through
 * setters. Because it implements Serializable, every object it holds must also be serializable for
 * Java serialization to succeed.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ABServiceListResponse implements Serializable {
    private String status;
    private String message;
    /**
     * Declared as a HashMap like the other maps here. The getter returns this map itself, and
     * since there is no setter, only the long constructor fills it.
     */
    private HashMap<String, String> operatorUltraImages;

    /**
     * Read through getEnable_priceDrop, whose capitalisation differs from the field name; there is
     * no setter.
     */
    private String enable_pricedrop;

    private List<ABServiceDetails> serviceDetailsList;
    private HashMap<String, String> smileyOffers;
    private List<FilterModel> bordingPointList;
    private List<FilterModel> droppingPointList;
    private List<FilterModel> busTypeList;
    private List<FilterModel> travelNamesList;
    private List<FilterModel> blockingList;
    /**
     * Exposed as getFiterBanners. It has no setter, so only the long constructor fills it.
     */
    private List<FilterBannerModel> fiterBannersRatings;
    private String returnDiscountMessage, statusCode;

    private String tooltipMessage;

    public String getSafeTBusPartnerTitle() {
        return safeTBusPartnerTitle;
    }

    public void setSafeTBusPartnerTitle(String safeTBusPartnerTitle) {
        this.safeTBusPartnerTitle = safeTBusPartnerTitle;
    }

    private String safeTBusPartnerTitle;

    /**
     * Maps each string key to a list of strings and returns the stored map, not a copy.
     */
    public HashMap<String, ArrayList<String>> getAmenityGroupIds() {
        return amenityGroupIds;
    }

    public void setAmenityGroupIds(HashMap<String, ArrayList<String>> amenityGroupIds) {
        this.amenityGroupIds = amenityGroupIds;
    }

    private HashMap<String, ArrayList<String>> amenityGroupIds;
    /**
     * Holds ABServiceDetails items, the same type as serviceDetailsList but kept in a separate
     * list; only setSpecialBanners fills it.
     */
    private ArrayList<ABServiceDetails> specialBanners;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, String> getSmileyOffers() {
        return smileyOffers;
    }

    public void setSmileyOffers(HashMap<String, String> smileyOffers) {
        this.smileyOffers = smileyOffers;
    }

    public List<ABServiceDetails> getServiceDetailsList() {
        return serviceDetailsList;
    }

    public List<FilterModel> getBordingPointList() {
        return bordingPointList;
    }

    public List<FilterModel> getDroppingPointList() {
        return droppingPointList;
    }

    public List<FilterModel> getBusTypeList() {
        return busTypeList;
    }

    public List<FilterModel> getTravelNamesList() {
        return travelNamesList;
    }

    public String getEnable_priceDrop() {
        return enable_pricedrop;
    }

    public String getReturnDiscountMessage() {
        return returnDiscountMessage;
    }

    public void setReturnDiscountMessage(String returnDiscountMessage) {
        this.returnDiscountMessage = returnDiscountMessage;
    }

    public HashMap<String, String> getOperatorUltraImages() {
        return operatorUltraImages;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<FilterModel> getBlockingList() {
        return blockingList;
    }

    public List<FilterBannerModel> getFiterBanners() {
        return fiterBannersRatings;
    }


    public void setServiceDetailsList(List<ABServiceDetails> serviceDetailsList) {
        this.serviceDetailsList = serviceDetailsList;
    }

    public ArrayList<ABServiceDetails> getSpecialBanners() {
        return specialBanners;
    }

    public void setSpecialBanners(ArrayList<ABServiceDetails> specialBanners) {
        this.specialBanners = specialBanners;
    }

    public String getTooltipMessage() {
        return tooltipMessage;
    }

    public void setTooltipMessage(String tooltipMessage) {
        this.tooltipMessage = tooltipMessage;
    }

    /**
     * Assigns each argument straight to its field, so the caller's lists and maps are shared with
     * this object. amenityGroupIds, specialBanners and tooltipMessage are not parameters and stay
     * null.
     */
    public ABServiceListResponse(String status, String message, HashMap<String, String> operatorUltraImages, String enable_pricedrop,
                                 List<ABServiceDetails> serviceDetailsList, HashMap<String, String> smileyOffers, List<FilterModel> bordingPointList,
                                 List<FilterModel> droppingPointList, List<FilterModel> busTypeList, List<FilterModel> travelNamesList, List<FilterModel> blockingList, List<FilterBannerModel> fiterBannersRatings,
                                 String returnDiscountMessage, String safeTBusPartnerTitle, String statusCode) {
        this.status = status;
        this.message = message;
        this.operatorUltraImages = operatorUltraImages;
        this.enable_pricedrop = enable_pricedrop;
        this.serviceDetailsList = serviceDetailsList;
        this.smileyOffers = smileyOffers;
        this.bordingPointList = bordingPointList;
        this.droppingPointList = droppingPointList;
        this.busTypeList = busTypeList;
        this.travelNamesList = travelNamesList;
        this.blockingList = blockingList;
        this.fiterBannersRatings = fiterBannersRatings;
        this.returnDiscountMessage = returnDiscountMessage;
        this.safeTBusPartnerTitle = safeTBusPartnerTitle;
        this.statusCode = statusCode;
    }

    /**
     * Leaves every field null. Fields with no setter, such as status, message, operatorUltraImages
     * and the FilterModel lists, then stay null for the life of the object.
     */
    public ABServiceListResponse() {
    }
}
