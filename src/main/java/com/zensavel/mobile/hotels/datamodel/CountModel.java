/*
 * Holds a count along with a city name, a room count, and guest totals kept both as ints and as
 * strings. It is a Serializable bean with plain accessors and no logic.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class CountModel implements Serializable {

	/**
	 * The int fields default to 0 until set, and any value is accepted, including a negative one.
	 */
	private int count;
	private String cityName;
	private int no_of_rooms;
	/**
	 * totAdult and totChild are ints, while adultcount and childcount are separate strings. The
	 * setters never keep the two forms in sync, so each must be set on its own.
	 */
	private int totAdult;
	private int totChild;
	private String childcount;
	private String adultcount;

	public String getAdultcount() {
		return adultcount;
	}

	public String getChildcount() {
		return childcount;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCount() {
		return count;
	}

	public int getNo_of_rooms() {
		return no_of_rooms;
	}

	public int getTotAdult() {
		return totAdult;
	}

	public int getTotChild() {
		return totChild;
	}

	public void setAdultcount(String adultcount) {
		this.adultcount = adultcount;
	}

	public void setChildcount(String childcount) {
		this.childcount = childcount;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNo_of_rooms(int no_of_rooms) {
		this.no_of_rooms = no_of_rooms;
	}

	public void setTotAdult(int totAdult) {
		this.totAdult = totAdult;
	}

	public void setTotChild(int totChild) {
		this.totChild = totChild;
	}

}
