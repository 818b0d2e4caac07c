/*
 * Carries login or sign-up data: password, mobile, email, login type, profile fields and device or
 * push tokens, all as Strings. It is built either through the 14-argument constructor or through
 * setters. Fields outside that constructor, namely mobile, referralCode, pushToken and
 * cleverTapUserId, stay null until their setters run. It is Serializable, and the transient imei
 * and version are left out of Java serialization.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    private String LoginPassword;
    private String mobile;

    public String getReferralCode() {
        return referralCode;
    }

    private String referralCode;
    private String EmailID;
    private String loginType;
    private String profileID;
    private String profileEmail;
    private  String profileFirstName;
    private  String profileLastName;
    private  String profileDOB;
    private String profilGender;

    public String getPushToken() {
        return pushToken;
    }

    private String pushToken;

    public String getCleverTapUserId() {
        return cleverTapUserId;
    }

    public void setCleverTapUserId(String cleverTapUserId) {
        this.cleverTapUserId = cleverTapUserId;
    }

    private String cleverTapUserId;

    /**
     * parseDeviceToken can be set only through the constructor, so it stays null on objects built
     * with the no-argument constructor.
     */
    private String parseDeviceToken;


    /**
     * Java serialization skips transient fields, so after an object is deserialized imei and
     * version read as null. The other fields are restored.
     */
    private transient String imei;
    private transient String version;
    private String prd;
    private String deviceToken;

    public LoginRequest() {
    }

    /**
     * Takes 14 Strings in a fixed order. Mixing up two neighbours, such as profileFirstName and
     * profileLastName, compiles but stores each value in the wrong field.
     */
    public LoginRequest(String loginPassword, String emailID, String loginType, String profileID, String profileEmail, String profileFirstName, String profileLastName, String profileDOB, String profilGender, String imei,String parseDeviceToken, String version,String prd, String deviceToken) {
        LoginPassword = loginPassword;
        EmailID = emailID;
        this.loginType = loginType;
        this.profileID = profileID;
        this.profileEmail = profileEmail;
        this.profileFirstName = profileFirstName;
        this.profileLastName = profileLastName;
        this.profileDOB = profileDOB;
        this.profilGender = profilGender;
        this.imei = imei;
        this.parseDeviceToken = parseDeviceToken;
        this.version= version;
        this.prd = prd;
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLoginPassword(String loginPassword) {
        LoginPassword = loginPassword;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Sets EmailID. The parameter name only differs in case from the field, so the field is
     * assigned without this.
     */
    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public void setProfileFirstName(String profileFirstName) {
        this.profileFirstName = profileFirstName;
    }

    public void setProfileLastName(String profileLastName) {
        this.profileLastName = profileLastName;
    }

    public void setProfileDOB(String profileDOB) {
        this.profileDOB = profileDOB;
    }

    public void setProfilGender(String profilGender) {
        this.profilGender = profilGender;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }



}
