/*
 * Wraps the result of a hotel search call: a status string, a message, and the ABSearchHotels
 * payload, each set and read back unchanged. The class is marked Serializable.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class ABHotelServiceResponse implements Serializable {
	private String message;
	private String status;
	/**
	 * The payload is stored by reference, so the getter hands back the same object the setter
	 * received.
	 */
	private ABSearchHotels searchHotels;

	public String getMessage() {
		return message;
	}

	public ABSearchHotels getSearchHotels() {
		return searchHotels;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSearchHotels(ABSearchHotels searchHotels) {
		this.searchHotels = searchHotels;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
