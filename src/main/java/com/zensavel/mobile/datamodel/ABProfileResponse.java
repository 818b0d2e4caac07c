/*
 * Holds a profile response as a Sugar ORM record: an ABAccount, a status, a message, a status code
 * and the list of ABPassengerRequest passengers, each read and written through plain accessors.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.util.ArrayList;

public class ABProfileResponse extends SugarRecord {

	private ABAccount account;
	private String status;
	private String message;
	private ArrayList<ABPassengerRequest> passengers;
	private String statusCode;
	
	public ABProfileResponse(){}
	
	
	/**
	 * Sets every field except statusCode, which stays null until setStatusCode is called. The
	 * passenger list is stored as passed, not copied.
	 */
	public ABProfileResponse(ABAccount account, String status,
			String message, ArrayList<ABPassengerRequest> passengers) {
		this.account = account;
		this.status = status;
		this.message = message;
		this.passengers = passengers;
	}
	public ABAccount getAccount() {
		return account;
	}
	public String getMessage() {
		return message;
	}
	public ArrayList<ABPassengerRequest> getPassengers() {
		return passengers;
	}
	public String getStatus() {
		return status;
	}
	public String getStatusCode(){return statusCode;}
	public void setAccount(ABAccount account) {
		this.account = account;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPassengers(ArrayList<ABPassengerRequest> passengers) {
		this.passengers = passengers;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusCode(String statuscode){	this.statusCode=statuscode;}




	
}
