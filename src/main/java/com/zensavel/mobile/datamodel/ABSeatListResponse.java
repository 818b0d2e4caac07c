/*
 * Holds a seat-layout reply: status and message text, deck dimensions as strings, seat data in an
 * ABSeatResponse, and lists of fares, amenities, boarding points, concessions, insurance options
 * and rest points. Values arrive through the 24-argument constructor or the setters. Getters hand
 * them back unchanged, with no validation or derived values. Because the class is Serializable,
 * Java serialization writes the whole object graph, so any non-null nested object must also be
 * serializable, or writing fails at runtime with NotSerializableException. Several fields are
 * declared between methods, so the field list is spread through the class.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ABSeatListResponse implements Serializable {

    /**
     * status and message have no constructor parameter and are filled only through setStatus and
     * setMessage.
     */
    private String status;
    private String message;
    private String title,subTitle;
    private String serviceNo;
    private String SourceStationID;
    private String DestinationStationID;
    private String JourneyDate;
    /**
     * The row, column and divider counts are kept as strings, so any arithmetic needs parsing
     * first. Integer.parseInt turns "10" into 10 but throws NumberFormatException on null, "" or
     * non-numeric text.
     */
    private String upperTotalRows;
    private String upperTotalColumns;
    private String lowerTotalRows;
    private String lowerTotalColumns;
    private String lowerDividerRow;
    private String upperDividerRow;
    private String maxNumberOfSeats;
    /**
     * Holds the seat entries, separate from the grid dimensions above. It has no setter, so within
     * this class only the constructor fills it.
     */
    private ABSeatResponse TotalSeatList;
    private String seatLayoutUniqueId;
    private String insuranceText;
    private String maxNumberOfSeatsCatCard;
    /**
     * faresList, titles and the other list fields are returned by their getters as the same list
     * objects, not copies. A caller that adds or removes entries therefore changes this response
     * for everyone else holding it.
     */
    private ArrayList<String> faresList;
    private ArrayList<String> titles;
    private String seatLayoutMessage;
    private String minAge;
    private String enable_fastfilmz;
    private List<ABBoardingOrDroppingInfo> boardingPoints;
    private ABInfoOverlayResponse infoOverlay;
    private ABFastFilmz fastfilmz;
    private ABSingleLady singleLady;
    private ArrayList<ABAmenities> amenities;
    /**
     * This field is of the same class, so a response can nest another full layout, which can
     * itself nest another. Java serialization follows the chain and writes each level.
     */
    private ABSeatListResponse socialDistance;
    /**
     * randomAmenities, amenities and amenitiesIDs are three separate lists of ABAmenities, each
     * with its own setter. Setting one never fills the others.
     */
    private ArrayList<ABAmenities> randomAmenities;
    private String imageUrl;
    private ArrayList<ABConcessionDetails> concessionsList;
    private ArrayList<ABRestPoints> restPointsInfo;

    public ArrayList<ABAmenities> getAmenities() {
        return amenities;
    }

    public String getEnableFreeCancellation() {
        return enableFreeCancellation;
    }

    private String enableFreeCancellation;

    public ABFreeCancellation getFreeCancellation() {
        return freeCancellation;
    }

    private ABFreeCancellation freeCancellation;

    public ArrayList<ABRestPoints> getRestPointsInfo() {
        return restPointsInfo;
    }

    public ArrayList<ABConcessionDetails> getConcessionsList() {
        return concessionsList;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public ArrayList<String> getGentsSeats() {
        return gentsSeats;
    }

    /**
     * availableSeats is a single string while gentsSeats is a list of strings. Both are filled
     * only through setters.
     */
    private String availableSeats;
    private ArrayList<String> gentsSeats;
    private ArrayList<ABAmenities> amenitiesIDs;

    public ArrayList<ABInsuranceDetails> getInsuranceList() {
        return insuranceList;
    }

    private ArrayList<ABInsuranceDetails> insuranceList;

    public ABSeatListResponse() {
    }

    /**
     * Fills 24 fields by position. status, message, title, subTitle, serviceNo and every field
     * declared after amenities (for example insuranceList, concessionsList, primeInfo,
     * socialDistance, imageUrl) stay null until their setters run. Many adjacent parameters are
     * String, so swapped arguments compile without error.
     */
    public ABSeatListResponse(String SourceStationID, String DestinationStationID, String JourneyDate, String upperTotalRows, String upperTotalColumns, String lowerTotalRows, String lowerTotalColumns, String lowerDividerRow, String upperDividerRow, String maxNumberOfSeats, ABSeatResponse TotalSeatList, String seatLayoutUniqueId, String insuranceText, String maxNumberOfSeatsCatCard, ArrayList<String> faresList, ArrayList<String> titles, String seatLayoutMessage, String minAge, String enable_fastfilmz, List<ABBoardingOrDroppingInfo> boardingPoints, ABInfoOverlayResponse infoOverlay, ABFastFilmz fastfilmz, ABSingleLady singleLady, ArrayList<ABAmenities> amenities) {
        this.SourceStationID = SourceStationID;
        this.DestinationStationID = DestinationStationID;
        this.JourneyDate = JourneyDate;
        this.upperTotalRows = upperTotalRows;
        this.upperTotalColumns = upperTotalColumns;
        this.lowerTotalRows = lowerTotalRows;
        this.lowerTotalColumns = lowerTotalColumns;
        this.lowerDividerRow = lowerDividerRow;
        this.upperDividerRow = upperDividerRow;
        this.maxNumberOfSeats = maxNumberOfSeats;
        this.TotalSeatList = TotalSeatList;
        this.seatLayoutUniqueId = seatLayoutUniqueId;
        this.insuranceText = insuranceText;
        this.maxNumberOfSeatsCatCard = maxNumberOfSeatsCatCard;
        this.faresList = faresList;
        this.titles = titles;
        this.seatLayoutMessage = seatLayoutMessage;
        this.minAge = minAge;
        this.enable_fastfilmz = enable_fastfilmz;
        this.boardingPoints = boardingPoints;
        this.infoOverlay = infoOverlay;
        this.fastfilmz = fastfilmz;
        this.singleLady = singleLady;
        this.amenities = amenities;
    }


    public String getSourceStationID() {
        return SourceStationID;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getServiceNo() {
        return serviceNo;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDestinationStationID() {
        return DestinationStationID;
    }

    public String getJourneyDate() {
        return JourneyDate;
    }

    public String getUpperTotalRows() {
        return upperTotalRows;
    }

    public String getUpperTotalColumns() {
        return upperTotalColumns;
    }

    public String getLowerTotalRows() {
        return lowerTotalRows;
    }

    public String getLowerTotalColumns() {
        return lowerTotalColumns;
    }

    public String getLowerDividerRow() {
        return lowerDividerRow;
    }

    public String getUpperDividerRow() {
        return upperDividerRow;
    }

    public String getMaxNumberOfSeats() {
        return maxNumberOfSeats;
    }

    public ABSeatResponse getTotalSeatList() {
        return TotalSeatList;
    }

    public String getSeatLayoutUniqueId() {
        return seatLayoutUniqueId;
    }

    public String getInsuranceText() {
        return insuranceText;
    }

    public String getMaxNumberOfSeatsCatCard() {
        return maxNumberOfSeatsCatCard;
    }

    public ArrayList<String> getFaresList() {
        return faresList;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public String getSeatLayoutMessage() {
        return seatLayoutMessage;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getEnable_fastFilmz() {
        return enable_fastfilmz;
    }

    public List<ABBoardingOrDroppingInfo> getBoardingPoints() {
        return boardingPoints;
    }

    public ABInfoOverlayResponse getInfoOverlay() {
        return infoOverlay;
    }

    /**
     * Reads fastfilmz, which has no setter, so within this class only the constructor sets it. It
     * returns null after the no-argument constructor.
     */
    public ABFastFilmz getAbFastFimz() {
        return fastfilmz;
    }

    public ABSingleLady getSingleLady() {
        return singleLady;
    }

    public void setSingleLady(ABSingleLady singleLady) {
        this.singleLady = singleLady;
    }

    /**
     * primeInfo is declared just below this getter and is filled only through setPrimeInfo.
     */
    public ABprimeInfoDetails getPrimeInfo() {
        return primeInfo;
    }

    private ABprimeInfoDetails primeInfo;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ABAmenities> getAmenitiesIDs() {
        return amenitiesIDs;
    }

    public void setAmenitiesIDs(ArrayList<ABAmenities> amenitiesIDs) {
        this.amenitiesIDs = amenitiesIDs;
    }

    public void setAmenities(ArrayList<ABAmenities> amenities) {
        this.amenities = amenities;
    }

    public void setFreeCancellation(ABFreeCancellation freeCancellation) {
        this.freeCancellation = freeCancellation;
    }

    public void setEnableFreeCancellation(String enableFreeCancellation) {
        this.enableFreeCancellation = enableFreeCancellation;
    }

    public void setRestPointsInfo(ArrayList<ABRestPoints> restPointsInfo) {
        this.restPointsInfo = restPointsInfo;
    }

    public void setPrimeInfo(ABprimeInfoDetails primeInfo) {
        this.primeInfo = primeInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConcessionsList(ArrayList<ABConcessionDetails> concessionsList) {
        this.concessionsList = concessionsList;
    }

    public void setInsuranceList(ArrayList<ABInsuranceDetails> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    public void setGentsSeats(ArrayList<String> gentsSeats) {
        this.gentsSeats = gentsSeats;
    }

    public ArrayList<ABAmenities> getRandomAmenities() {
        return randomAmenities;
    }

    public void setRandomAmenities(ArrayList<ABAmenities> randomAmenities) {
        this.randomAmenities = randomAmenities;
    }

    /**
     * Returns the nested response of this same type, or null when none was set. Code that walks
     * the chain of nested responses has to stop at null.
     */
    public ABSeatListResponse getSocialDistance() {
        return socialDistance;
    }

    public void setSocialDistance(ABSeatListResponse socialDistance) {
        this.socialDistance = socialDistance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
