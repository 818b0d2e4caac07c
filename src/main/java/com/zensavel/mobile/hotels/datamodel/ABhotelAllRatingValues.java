/*
 * Holds one rating or review entry, with a name, title, description, author, publish date, rating
 * value and image URL. Every field is a String with a plain getter and setter. Nothing here
 * interprets the values.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABhotelAllRatingValues {

	private String description;
	private String localized_name;
	private String name;
	/**
	 * The publish date is raw text with no format enforced here, so sorting by date needs parsing
	 * first. Comparing the strings directly only gives the right order if every value uses the
	 * same zero-padded format.
	 */
	private String published_date;
	/**
	 * rating and value are separate strings. Neither is parsed or checked against the other, so
	 * numeric use needs parsing and null handling in the caller.
	 */
	private String rating;
	private String rating_image_url;
	private String title;
	private String username;
	private String value;
	
	public String getDescription() {
		return description;
	}
	public String getLocalized_name() {
		return localized_name;
	}
	public String getName() {
		return name;
	}
	public String getPublished_date() {
		return published_date;
	}
	public String getRating() {
		return rating;
	}
	public String getRating_image_url() {
		return rating_image_url;
	}
	public String getTitle() {
		return title;
	}
	public String getUsername() {
		return username;
	}
	public String getValue() {
		return value;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLocalized_name(String localized_name) {
		this.localized_name = localized_name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPublished_date(String published_date) {
		this.published_date = published_date;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public void setRating_image_url(String rating_image_url) {
		this.rating_image_url = rating_image_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
