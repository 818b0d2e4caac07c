/*
 * Serializable, fully mutable record of one passenger's booking inputs: name, gender, age, berth
 * preference, nationality, food choice, bedroll choice, concession flags and ID card data. It is
 * built in one step through the fourteen-argument constructor, and after that any field can be
 * changed through its setter.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABCompletePassengersList implements Serializable{

    private String passengerName;

    private String gender;

    private String age;

    private String birthPreference;

    private String nationality;

    private String foodChoice;

    private boolean bedRoll;

    private String concessionOpted;

    private String forGoConcessionOpted;

    private String selectedIdCardType;

    private String idCardNumber;

    private String allotBerthSelected;

    private String isNonIndian;

    private String idCardType;

    /**
     * This is the only constructor, so there is no no-argument form and callers must pass every
     * field in this exact order. Thirteen of the fourteen parameters are String, so swapping two
     * of them still compiles and silently stores values in the wrong fields; only bedRoll, the
     * seventh argument, is type-checked apart from the rest.
     */
    public  ABCompletePassengersList(String passengerName,
                                     String gender,
                                     String age,
                                     String birthPreference,
                                     String nationality,
                                     String foodChoice,
                                     boolean bedRoll,
                                     String concessionOpted,
                                     String forGoConcessionOpted,
                                     String selectedIdCardType,
                                     String idCardNumber,
                                     String allotBerthSelected,
                                     String isNonIndian,
                                     String idCardType){
        this.passengerName = passengerName;
        this.gender = gender;
        // Age is stored as text, so callers must parse it before doing any arithmetic and must
        // handle a null or non-numeric value.
        this.age = age;
        this.birthPreference = birthPreference;
        this.nationality = nationality;
        this.foodChoice = foodChoice;
        // bedRoll is a primitive boolean and can never be null, unlike the other fields.
        this.bedRoll = bedRoll;
        this.concessionOpted = concessionOpted;
        this.forGoConcessionOpted = forGoConcessionOpted;
        // selectedIdCardType and idCardType are two separate fields, each filled from its own
        // constructor argument, and nothing here keeps them in agreement.
        this.selectedIdCardType = selectedIdCardType;
        this.idCardNumber = idCardNumber;
        this.allotBerthSelected = allotBerthSelected;
        // isNonIndian is stored as a string rather than a boolean, so callers compare its text
        // instead of testing a flag.
        this.isNonIndian = isNonIndian;
        this.idCardType = idCardType;
    }

    public String getAge() {
        return age;
    }

    public String getAllotBerthSelected() {
        return allotBerthSelected;
    }

    public String getBirthPreference() {
        return birthPreference;
    }

    public String getConcessionOpted() {
        return concessionOpted;
    }

    public String getFoodChoice() {
        return foodChoice;
    }

    public String getForGoConcessionOpted() {
        return forGoConcessionOpted;
    }

    public String getGender() {
        return gender;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public String getIsNonIndian() {
        return isNonIndian;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getSelectedIdCardType() {
        return selectedIdCardType;
    }

    /**
     * Boolean getter uses the "is" prefix, so bean-style tools see the property as bedRoll.
     */
    public boolean isBedRoll() {
        return bedRoll;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllotBerthSelected(String allotBerthSelected) {
        this.allotBerthSelected = allotBerthSelected;
    }

    public void setBedRoll(boolean bedRoll) {
        this.bedRoll = bedRoll;
    }

    public void setBirthPreference(String birthPreference) {
        this.birthPreference = birthPreference;
    }

    public void setConcessionOpted(String concessionOpted) {
        this.concessionOpted = concessionOpted;
    }

    public void setFoodChoice(String foodChoice) {
        this.foodChoice = foodChoice;
    }

    public void setForGoConcessionOpted(String forGoConcessionOpted) {
        this.forGoConcessionOpted = forGoConcessionOpted;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIsNonIndian(String isNonIndian) {
        this.isNonIndian = isNonIndian;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setSelectedIdCardType(String selectedIdCardType) {
        this.selectedIdCardType = selectedIdCardType;
    }
}
