/*
 * Stores one passenger locally as a Sugar ORM record that is also Serializable. Identity, contact
 * and sync fields have both getters and setters, while the nine travel-preference fields have
 * setters only. Those nine match the getters of ABPassengerList.Preferences name for name, so each
 * value there has a setter here. Sugar ORM maps the fields to columns, so adding or renaming a
 * field changes the stored table.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABPassengerInfo extends SugarRecord implements Serializable {
    /**
     * age is a String, so no range or numeric check is applied and any text is stored as it comes.
     */
    private String age;
    private String email;
    private String fullname;
    private String gender;
    private String mobilenumber;
    /**
     * passengerid is a String kept apart from the row id that SugarRecord manages; nothing in this
     * class links the two.
     */
    private String passengerid;
    /**
     * Free text; nothing here restricts its values or changes it except setSync_status.
     */
    private String sync_status;
    private String childBerthFlag;
    private String concessionOpted;
    private String concessionType;
    private String passengerNationality;
    private String passengerBedrollChoice;
    private String passengerIcardFlag;
    private String forGoConcessionOpted;
    private String passengerFoodChoice;
    private String passengerBerthChoice;

    public String getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGender() {
        return gender;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getPassengerid() {
        return passengerid;
    }

    public String getSync_status() {
        return sync_status;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setPassengerid(String passengerid) {
        this.passengerid = passengerid;
    }

    public void setSync_status(String sync_status) {
        this.sync_status = sync_status;
    }

    /**
     * The preference setters from here on are independent, so setting only some of them leaves the
     * rest at their previous values, which are null on a new record.
     */
    public void setChildBerthFlag(String childBerthFlag) {
        this.childBerthFlag = childBerthFlag;
    }

    public void setConcessionOpted(String concessionOpted) {
        this.concessionOpted = concessionOpted;
    }

    public void setConcessionType(String concessionType) {
        this.concessionType = concessionType;
    }

    public void setPassengerNationality(String passengerNationality) {
        this.passengerNationality = passengerNationality;
    }

    public void setPassengerBedrollChoice(String passengerBedrollChoice) {
        this.passengerBedrollChoice = passengerBedrollChoice;
    }

    public void setPassengerIcardFlag(String passengerIcardFlag) {
        this.passengerIcardFlag = passengerIcardFlag;
    }

    public void setForGoConcessionOpted(String forGoConcessionOpted) {
        this.forGoConcessionOpted = forGoConcessionOpted;
    }

    public void setPassengerFoodChoice(String passengerFoodChoice) {
        this.passengerFoodChoice = passengerFoodChoice;
    }

    public void setPassengerBerthChoice(String passengerBerthChoice) {
        this.passengerBerthChoice = passengerBerthChoice;
    }
}
