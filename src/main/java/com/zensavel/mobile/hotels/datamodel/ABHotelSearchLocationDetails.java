/*
 * Describes one location or hotel suggestion returned by a hotel location search. It is a Sugar
 * ORM record, so instances can be saved to the local database, and it is Serializable so it can
 * ride inside ABHotelSearchBundle. Every field is a String with a plain getter and setter, and no
 * parsing or validation is done.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * SugarRecord supplies persistence: Sugar ORM derives table columns from these field names.
 * Renaming or retyping a field therefore changes the stored schema, and existing rows will not map
 * onto the new name.
 */
public class ABHotelSearchLocationDetails extends SugarRecord implements Serializable {

	private String api_hotel_id;
	private String api_id;
	private String city_key;
	private String city_name;
	/**
	 * hotelCount and hotels_count are separate fields. Setting one never updates the other, so a
	 * caller must read whichever one the data source actually filled.
	 */
	private String hotelCount;
	private String hotelId;
	private String hotelName;
	private String hotels_count;
	private String locationHash;
	private String locationId;
	private String pic;
	/**
	 * The score and the counts are strings even though they hold numbers. Callers that sort or
	 * compare them must parse them and handle null or non-numeric text, because comparing the
	 * strings directly would rank "10" below "9".
	 */
	private String score;
	private String search_name;
	private String searchtype;
	/**
	 * The underscores around this field's name are kept in its accessor names too, as get_version_
	 * and set_version_.
	 */
	private String _version_;

	public String getApi_hotel_id() {
		return api_hotel_id;
	}

	public String getApi_id() {
		return api_id;
	}

	public String getCity_key() {
		return city_key;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getHotelCount() {
		return hotelCount;
	}

	public String getHotelId() {
		return hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getHotels_count() {
		return hotels_count;
	}

	public String getLocationHash() {
		return locationHash;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getPic() {
		return pic;
	}

	public String getScore() {
		return score;
	}

	public String getSearch_name() {
		return search_name;
	}

	public String getSearchtype() {
		return searchtype;
	}

	public String get_version_() {
		return _version_;
	}

	public void setApi_hotel_id(String api_hotel_id) {
		this.api_hotel_id = api_hotel_id;
	}

	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}

	public void setCity_key(String city_key) {
		this.city_key = city_key;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setHotelCount(String hotelCount) {
		this.hotelCount = hotelCount;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setHotels_count(String hotels_count) {
		this.hotels_count = hotels_count;
	}

	public void setLocationHash(String locationHash) {
		this.locationHash = locationHash;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSearch_name(String search_name) {
		this.search_name = search_name;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}

}
