/*
 * Collects every input of a bus-hire booking: the route ends as text coordinates and names, the
 * garage distance and duration, the start and end times, the passenger's contact details, the bus
 * count and seat capacity, the discounts and coupon, the payment choices, the onward and return
 * way points, extra info and the final amount. All values are stored as set, with no checks or
 * sums, so the caller that fills it owns every number and format.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rental_info of a bus-hire booking request; hireBus routes the payment to the bus-hire booking.
 */
public class ABHireBusTempBookingInfoRequest implements Serializable {
    /**
     * Coordinates are Strings here, unlike the doubles in ABHireBusSearchBundle, so whoever copies
     * them across picks the text format.
     */
    private String srcLatitude;
    private String srcLongitude;
    private String desLatitude;
    private String desLongitude;
    private String source;
    private String destination;
    /**
     * Garage distance and duration are text and carry whatever units the caller put in; nothing
     * here converts them.
     */
    private String garageDistance;
    private String garageDuration;
    private String startTime;
    private String startDate;
    private String endDate;
    private String endTime;
    /**
     * Passenger contact fields are stored as given; no format check on mobile or email happens
     * here.
     */
    private String passName;
    private String passmobileNo;
    private String passemail;
    /**
     * Count and capacity are Strings, so any arithmetic needs parsing first, and a null or
     * non-numeric value fails at that point, not here.
     */
    private String busCount;
    private String isRoundTrip;
    private String seatCapacity;
    /**
     * Discounts and the final amount are text too; nothing here ties finalPaymentAmount to
     * hireDiscount or couponDiscount, so the caller keeps them consistent.
     */
    private String hireDiscount;
    private String couponCode;
    private String couponDiscount;
    private String srcStName;
    private String destStName;
    /**
     * Wallet use and the chosen payment type are free text; nothing here checks that they agree
     * with each other or with the amount.
     */
    private String walletCheck;
    private String selectedPaymentType;
    /**
     * Declared as the List interface, so under Java serialization the list actually stored must
     * itself be Serializable; ArrayList is.
     */
    private List<ABHireOnWayPoints> onWayPoints;
    /**
     * Return way points use the plain ABHireRetWayPoints type, while onward ones use
     * ABHireOnWayPoints, a Sugar ORM record, so only the onward points can be saved as rows.
     */
    private ArrayList<ABHireRetWayPoints> retWayPoints;
    private ABHireBusAdditionalInfo additionalInfo;
    private String finalPaymentAmount;
    private String order;
    /**
     * Defaults to false, so a request built without setHireBus(true) does not carry the bus-hire
     * marker.
     */
    private boolean hireBus;

    public String getSrcLatitude() {
        return srcLatitude;
    }

    public void setSrcLatitude(String srcLatitude) {
        this.srcLatitude = srcLatitude;
    }

    public String getSrcLongitude() {
        return srcLongitude;
    }

    public void setSrcLongitude(String srcLongitude) {
        this.srcLongitude = srcLongitude;
    }

    public String getDesLatitude() {
        return desLatitude;
    }

    public void setDesLatitude(String desLatitude) {
        this.desLatitude = desLatitude;
    }

    public String getDesLongitude() {
        return desLongitude;
    }

    public void setDesLongitude(String desLongitude) {
        this.desLongitude = desLongitude;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getGarageDistance() {
        return garageDistance;
    }

    public void setGarageDistance(String garageDistance) {
        this.garageDistance = garageDistance;
    }

    public String getGarageDuration() {
        return garageDuration;
    }

    public void setGarageDuration(String garageDuration) {
        this.garageDuration = garageDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public String getPassmobileNo() {
        return passmobileNo;
    }

    public void setPassmobileNo(String passmobileNo) {
        this.passmobileNo = passmobileNo;
    }

    public String getPassemail() {
        return passemail;
    }

    public void setPassemail(String passemail) {
        this.passemail = passemail;
    }

    public String getBusCount() {
        return busCount;
    }

    public void setBusCount(String busCount) {
        this.busCount = busCount;
    }

    public String getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(String isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public void setSeatCapacity(String seatCapacity) {
        this.seatCapacity = seatCapacity;
    }

    public String getHireDiscount() {
        return hireDiscount;
    }

    public void setHireDiscount(String hireDiscount) {
        this.hireDiscount = hireDiscount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getSrcStName() {
        return srcStName;
    }

    public void setSrcStName(String srcStName) {
        this.srcStName = srcStName;
    }

    public String getDestStName() {
        return destStName;
    }

    public void setDestStName(String destStName) {
        this.destStName = destStName;
    }

    public String getWalletCheck() {
        return walletCheck;
    }

    public void setWalletCheck(String walletCheck) {
        this.walletCheck = walletCheck;
    }

    public String getSelectedPaymentType() {
        return selectedPaymentType;
    }

    public void setSelectedPaymentType(String selectedPaymentType) {
        this.selectedPaymentType = selectedPaymentType;
    }

    /**
     * Returns the stored list, not a copy; edits to it change this request.
     */
    public List<ABHireOnWayPoints> getOnWayPoints() {
        return onWayPoints;
    }

    public void setOnWayPoints(List<ABHireOnWayPoints> onWayPoints) {
        this.onWayPoints = onWayPoints;
    }

    public ArrayList<ABHireRetWayPoints> getRetWayPoints() {
        return retWayPoints;
    }

    public void setRetWayPoints(ArrayList<ABHireRetWayPoints> retWayPoints) {
        this.retWayPoints = retWayPoints;
    }

    public ABHireBusAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(ABHireBusAdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getFinalPaymentAmount() {
        return finalPaymentAmount;
    }

    public void setFinalPaymentAmount(String finalPaymentAmount) {
        this.finalPaymentAmount = finalPaymentAmount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isHireBus() {
        return hireBus;
    }

    public void setHireBus(boolean hireBus) {
        this.hireBus = hireBus;
    }
}
