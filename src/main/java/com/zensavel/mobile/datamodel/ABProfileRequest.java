/*
 * Carries profile and password-change input as a Sugar ORM record: current, new and confirmed
 * passwords, first and last name, birth date, gender and phone, together with a method string, a
 * key, device identifiers, a prd value and a device token. It is filled either by the
 * thirteen-argument constructor or by setters. Every value is stored as given, and nothing here
 * checks it or compares the new and confirmed passwords.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

public class ABProfileRequest extends SugarRecord {

	/**
	 * key, imei and version are transient, so Java serialization and any mapper that honours the
	 * modifier skip them. The constructor, getters and setters still read and write them as
	 * normal.
	 */
	private transient String key;
	private String method;
	private String ch_currentPwd;
	private String ch_newPwd;
	private String ch_confPwd;
	private String pr_FName;
	private String pr_LName;
	private String pr_DOB;
	private String pr_Gender;
	private String pr_Phone;
	private transient String imei;
	private transient String version;
	private String prd;
	/**
	 * Not a constructor parameter; it is set only through setDeviceToken.
	 */
	private String deviceToken;



	/**
	 * Leaves all fields null, deviceToken included.
	 */
	public ABProfileRequest(){};

	/**
	 * Assigns each argument to the field of the same name; deviceToken stays null until it is set.
	 */
	public ABProfileRequest(String key, String method, String ch_currentPwd, String ch_newPwd, String ch_confPwd, String pr_FName, String pr_LName, String pr_DOB, String pr_Gender, String pr_Phone, String imei, String version, String prd) {
		this.key = key;
		this.method = method;
		this.ch_currentPwd = ch_currentPwd;
		this.ch_newPwd = ch_newPwd;
		this.ch_confPwd = ch_confPwd;
		this.pr_FName = pr_FName;
		this.pr_LName = pr_LName;
		this.pr_DOB = pr_DOB;
		this.pr_Gender = pr_Gender;
		this.pr_Phone = pr_Phone;
		this.imei = imei;
		this.version = version;
		this.prd = prd;
	}

	public String getCh_confPwd() {
		return ch_confPwd;
	}

	public String getCh_currentPwd() {
		return ch_currentPwd;
	}

	public String getCh_newPwd() {
		return ch_newPwd;
	}


	public String getDeviceToken() {
		return deviceToken;
	}

	public String getImei() {
		return imei;
	}

	public String getKey() {
		return key;
	}

	public String getMethod() {
		return method;
	}

	public String getPr_DOB() {
		return pr_DOB;
	}

	public String getPr_FName() {
		return pr_FName;
	}

	public String getPr_Gender() {
		return pr_Gender;
	}

	public String getPr_LName() {
		return pr_LName;
	}

	public String getPr_Phone() {
		return pr_Phone;
	}

	public String getPrd() {
		return prd;
	}

	public String getVersion() {
		return version;
	}

	public void setCh_confPwd(String ch_confPwd) {
		this.ch_confPwd = ch_confPwd;
	}

	public void setCh_currentPwd(String ch_currentPwd) {
		this.ch_currentPwd = ch_currentPwd;
	}

	public void setCh_newPwd(String ch_newPwd) {
		this.ch_newPwd = ch_newPwd;
	}


	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPr_DOB(String pr_DOB) {
		this.pr_DOB = pr_DOB;
	}

	public void setPr_FName(String pr_FName) {
		this.pr_FName = pr_FName;
	}

	public void setPr_Gender(String pr_Gender) {
		this.pr_Gender = pr_Gender;
	}

	public void setPr_LName(String pr_LName) {
		this.pr_LName = pr_LName;
	}

	public void setPr_Phone(String pr_Phone) {
		this.pr_Phone = pr_Phone;
	}

	public void setPrd(String prd) {
		this.prd = prd;
	}

	public void setVersion(String version) {
		this.version = version;
	}


}
