/*
 * Carries one passenger's details as ten string fields, each with a plain getter and setter.
 * Nothing is parsed, checked or derived, so age stays text and every field is null until its
 * setter runs. Booking-time berth data and current berth data sit in separate fields, and no
 * setter touches any field but its own.
 */
package com.zensavel.mobile.trains.datamodel;

public class ABTrainPassengerInfo {

    /**
     * Age is a String, so callers must parse it themselves; a non-numeric value is stored as-is.
     */
    private String age;
    /**
     * Spelled bookinBerthCoachId, and its getter and setter use the same spelling, so callers must
     * match it exactly.
     */
    private String bookinBerthCoachId;
    private String bookingBerthNo;
    private String bookingStatus;
    /**
     * The current fields are independent of the booking fields; updating one set leaves the other
     * unchanged.
     */
    private String currentBerthCoachId;
    private String currentBerthCode;
    private String currentBerthNo;
    private String currentStatus;
    private String gender;
    private String name;

    public String getAge() {
        return age;
    }

    public String getBookinBerthCoachId() {
        return bookinBerthCoachId;
    }

    public String getBookingBerthNo() {
        return bookingBerthNo;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getCurrentBerthCoachId() {
        return currentBerthCoachId;
    }

    public String getCurrentBerthCode() {
        return currentBerthCode;
    }

    public String getCurrentBerthNo() {
        return currentBerthNo;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBookinBerthCoachId(String bookinBerthCoachId) {
        this.bookinBerthCoachId = bookinBerthCoachId;
    }

    public void setBookingBerthNo(String bookingBerthNo) {
        this.bookingBerthNo = bookingBerthNo;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public void setCurrentBerthCoachId(String currentBerthCoachId) {
        this.currentBerthCoachId = currentBerthCoachId;
    }

    public void setCurrentBerthCode(String currentBerthCode) {
        this.currentBerthCode = currentBerthCode;
    }

    public void setCurrentBerthNo(String currentBerthNo) {
        this.currentBerthNo = currentBerthNo;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }
}
