/*
 * A SugarRecord row for a user profile, so saving it writes these string fields as table columns.
 * Every field has a plain getter and setter with no checks or conversion, and an unset field is
 * null.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class User extends SugarRecord implements Serializable {
    /**
     * accountId and profileId are independent strings; setting one never fills the other.
     */
    private String accountId;
    /**
     * Spelled displayImgeURL, and both accessors keep that spelling; rename them together.
     */
    private String displayImgeURL;
    /**
     * dob is stored as the given text; nothing here parses or checks its format.
     */
    private String dob;
    private String email;
    private String firstName;
    private String gender;
    private String key;
    private String lastName;
    private String mobileNumber;
    /**
     * name is a separate field; nothing here builds it from firstName and lastName or keeps them
     * in step.
     */
    private String name;
    private String profileId;
    /**
     * upiId is kept as given; nothing here checks its format.
     */
    private String upiId;

    public String getAccountId() {
        return accountId;
    }

    public String getDisplayImgeURL() {
        return displayImgeURL;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getKey() {
        return key;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDisplayImgeURL(String displayImgeURL) {
        this.displayImgeURL = displayImgeURL;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
