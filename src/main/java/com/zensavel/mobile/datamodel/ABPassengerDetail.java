/*
 * Holds one passenger's name, mobile number, age, gender and mandatory-gender value as strings,
 * plus a position index and a checked flag. It is Serializable, so a list of passengers can be
 * passed through Java serialization.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABPassengerDetail implements Serializable {

    private String fullname;
    private String mobilenumber;
    private String age;
    private String gender;
    private String mandatoryGender;
    /**
     * localPos and checkedStatus are primitives, so the empty constructor leaves them at 0 and
     * false rather than null. Callers therefore cannot tell an unset position from position 0.
     */
    private int localPos;
    private boolean checkedStatus;

    public ABPassengerDetail(String fullname, String mobilenumber, String age, String gender, String mandatoryGender, int localPos, boolean checkedStatus) {
        this.fullname = fullname;
        this.mobilenumber = mobilenumber;
        this.age = age;
        this.gender = gender;
        this.mandatoryGender = mandatoryGender;
        this.localPos = localPos;
        this.checkedStatus = checkedStatus;
    }

    public ABPassengerDetail() {
    }

    /**
     * age is text, so an empty or non-numeric age is stored and returned exactly as given.
     */
    public String getAge() {
        return age;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGender() {
        return gender;
    }

    public int getLocalPos() {
        return localPos;
    }

    public String getMandatoryGender() {
        return mandatoryGender;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public boolean isCheckedStatus() {
        return checkedStatus;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCheckedStatus(boolean checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLocalPos(int localPos) {
        this.localPos = localPos;
    }

    public void setMandatoryGender(String mandatoryGender) {
        this.mandatoryGender = mandatoryGender;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
