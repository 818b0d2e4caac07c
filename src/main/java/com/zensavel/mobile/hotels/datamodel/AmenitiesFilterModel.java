/*
 * Models one amenity filter option: its id, label, image, selection flag and an int priority.
 * Instances are ordered through their text form.
 */
package com.zensavel.mobile.hotels.datamodel;

public class AmenitiesFilterModel implements Comparable<AmenitiesFilterModel> {

	private String hAmty_id;
	private String hAmty;
	private String hAmty_img;
	private boolean is_amenitiesSelected;
	/**
	 * The priority is an int, but compareTo only sees it as text inside toString, so it never
	 * sorts numerically.
	 */
	private int hAmty_prity;

	public String gethAmty() {
		return hAmty;
	}

	public String gethAmty_id() {
		return hAmty_id;
	}

	public String gethAmty_img() {
		return hAmty_img;
	}

	public int gethAmty_prity() {
		return hAmty_prity;
	}

	public boolean isIs_amenitiesSelected() {
		return is_amenitiesSelected;
	}

	public void setIs_amenitiesSelected(boolean is_amenitiesSelected) {
		this.is_amenitiesSelected = is_amenitiesSelected;
	}

	public void sethAmty(String hAmty) {
		this.hAmty = hAmty;
	}

	public void sethAmty_id(String hAmty_id) {
		this.hAmty_id = hAmty_id;
	}

	public void sethAmty_img(String hAmty_img) {
		this.hAmty_img = hAmty_img;
	}

	public void sethAmty_prity(int hAmty_prity) {
		this.hAmty_prity = hAmty_prity;
	}

	/**
	 * The image field is left out, so two options that differ only in their image compare as
	 * equal. A null field prints as "null".
	 */
	@Override
	public String toString() {
		return "(" + hAmty_id + ", " + hAmty + ", " + is_amenitiesSelected
				+ ", " + hAmty_prity + ")";
	}

	/**
	 * The two strings are compared character by character. The id comes first, so ids are ordered
	 * as text: "(10, ..." sorts before "(9, ..." because '1' is less than '9'. Ties then fall to
	 * the label, the flag ("false" before "true") and the priority, in that order. Passing a null
	 * argument throws NullPointerException.
	 */
	@Override
	public int compareTo(AmenitiesFilterModel another) {
		return this.toString().compareTo(another.toString());
	}

}
