/*
 * Holds a user's profile as a Sugar ORM record that is also Serializable, so one instance can be
 * saved locally and passed between screens. Sugar ORM derives table columns from these field
 * names, so renaming or adding a field changes the stored table. Only date of birth, first and
 * last name, and gender have setters in this class.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABAccount extends SugarRecord implements Serializable {
    private String DOB;
    private String emailId;
    private String firstName;
    private String gender;
    /**
     * isPrimeMember is text, not a boolean, so callers compare its value; null means it was never
     * set.
     */
    private String isPrimeMember;
    private String lastName;
    private String phone;
    /**
     * The expiry date is stored as given, with no date parsing or format check here.
     */
    private String primeExpiryDate;
    private String primeExpiryMessage;
    private String upiId;
    private String upiName;

    public String getDOB() {
        return DOB;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getIsPrimeMember() {
        return isPrimeMember;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrimeExpiryDate() {
        return primeExpiryDate;
    }

    public String getPrimeExpiryMessage() {
        return primeExpiryMessage;
    }

    public String getUpiId() {
        return upiId;
    }

    public String getUpiName() {
        return upiName;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
