/*
 * Wraps the result of a location search: a status string, a message, and the list of matching
 * location records. It is a plain holder with no logic of its own.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;

public class ABHotelSearchLocationResponse {
	
	private String message;
	/**
	 * The list is stored and returned as the same instance, so edits a caller makes to the
	 * returned list change this response. It stays null until setSearchList is called.
	 */
	private ArrayList<ABHotelSearchLocationDetails> searchList;
	private String status;

	public String getMessage() {
		return message;
	}

	public ArrayList<ABHotelSearchLocationDetails> getSearchList() {
		return searchList;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSearchList(
			ArrayList<ABHotelSearchLocationDetails> searchList) {
		this.searchList = searchList;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	

}
