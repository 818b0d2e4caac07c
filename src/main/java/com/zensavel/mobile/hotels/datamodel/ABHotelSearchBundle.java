/*
 * Carries the parameters of one hotel search as a serializable bundle: city, stay dates, room and
 * guest counts, child ages and an optional hotel chain. The fields are filled through setters and
 * read back through getters, with no checks or derived values in between. Because the class is
 * Serializable, a filled bundle can be passed whole between components. The linked location
 * details object is also Serializable, so it is written out together with the bundle.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.HashMap;

public class ABHotelSearchBundle implements Serializable {
	
	private String cityId;
	/**
	 * Both stay dates are kept as raw strings. Nothing here parses them or checks that check-out
	 * falls after check-in, so callers must agree on one format and validate the order themselves.
	 */
	private String checkInDate;
	private String checkOutDate;
	private String cityName;
	private String searchType;
	private String roomConfigValue;
	/**
	 * The room and guest counts are ints that default to 0 until set. The setters accept any
	 * value, negatives included, and nothing keeps them consistent with roomConfigValue or
	 * childAges.
	 */
	private int noOfRooms;
	private int totalAdult;
	private int totalChild;
	/**
	 * The child ages are held as a single string, not a list. Nothing checks that the number of
	 * ages matches totalChild.
	 */
	private String childAges; 
	private String hotelChain;
	private String hotelChainId;
	
	/**
	 * The nested string maps are serializable like the rest of the bundle.
	 */
	private HashMap<String,HashMap<String,String>> mainRoomValues;
	
	/**
	 * This holds a reference to the chosen location record, so a maintainer who changes that class
	 * must keep it Serializable or serializing the bundle will fail.
	 */
	private ABHotelSearchLocationDetails hotelDetails;

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public String getChildAges() {
		return childAges;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getHotelChain() {
		return hotelChain;
	}

	public String getHotelChainId() {
		return hotelChainId;
	}

	public ABHotelSearchLocationDetails getHotelDetails() {
		return hotelDetails;
	}

	public int getNoOfRooms() {
		return noOfRooms;
	}

	public String getRoomConfigValue() {
		return roomConfigValue;
	}

	public String getSearchType() {
		return searchType;
	}

	public int getTotalAdult() {
		return totalAdult;
	}

	public int getTotalChild() {
		return totalChild;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public void setChildAges(String childAges) {
		this.childAges = childAges;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setHotelChain(String hotelChain) {
		this.hotelChain = hotelChain;
	}

	public void setHotelChainId(String hotelChainId) {
		this.hotelChainId = hotelChainId;
	}

	public void setHotelDetails(ABHotelSearchLocationDetails hotelDetails) {
		this.hotelDetails = hotelDetails;
	}

	public void setNoOfRooms(int noOfRooms) {
		this.noOfRooms = noOfRooms;
	}

	public void setRoomConfigValue(String roomConfigValue) {
		this.roomConfigValue = roomConfigValue;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setTotalAdult(int totalAdult) {
		this.totalAdult = totalAdult;
	}

	public void setTotalChild(int totalChild) {
		this.totalChild = totalChild;
	}

}
