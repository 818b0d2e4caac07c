/*
 * Holds the payload of a hotel search response: hotel and room lists, sort lists, ratings, a
 * rating filter, several string maps and a fares-cache flag. Every member is set and read back by
 * reference with no copying, so callers share the same collections. The fields without a modifier
 * are package-private, so classes in this package can read or replace them directly without going
 * through the setters.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;
import java.util.HashMap;

public class ABSearchHotels {

	/**
	 * Each key maps to an int array. The getter returns the live map, so changing an array through
	 * it changes this object's data.
	 */
	private HashMap<String, int[]> api_hotels;
	/**
	 * ch_list and s_list share the HotelSortList element type but are separate lists, so setting
	 * one leaves the other as it was.
	 */
	ArrayList<HotelSortList> ch_list;
	/**
	 * The flag defaults to false until setFaresCache is called.
	 */
	private boolean faresCache;
	ABHotelList hotelList;
	private ABHotelRatings hotelRatings;
	/**
	 * hotelsList and hotelList are separate members of different types, so take care not to
	 * confuse the two when editing.
	 */
	ArrayList<HotelServices> hotelsList;
	/**
	 * These string-to-string maps are stored and returned as the same instances, and they stay
	 * null until set.
	 */
	private HashMap<String, String> pah_in;
	private RatingFilter rating_filter;
	ArrayList<RoomList> roomList;
	ArrayList<HotelSortList> s_list;
	private HashMap<String, String> tpa_rtimg;

	public HashMap<String, int[]> getApi_hotels() {
		return api_hotels;
	}

	public ArrayList<HotelSortList> getCh_list() {
		return ch_list;
	}

	public ABHotelList getHotelList() {
		return hotelList;
	}

	public ABHotelRatings getHotelRatings() {
		return hotelRatings;
	}

	public ArrayList<HotelServices> getHotelsList() {
		return hotelsList;
	}

	public HashMap<String, String> getPah_in() {
		return pah_in;
	}

	public RatingFilter getRating_filter() {
		return rating_filter;
	}

	public ArrayList<RoomList> getRoomList() {
		return roomList;
	}

	public ArrayList<HotelSortList> getS_list() {
		return s_list;
	}

	public HashMap<String, String> getTpa_rtimg() {
		return tpa_rtimg;
	}

	public boolean isFaresCache() {
		return faresCache;
	}

	public void setApi_hotels(HashMap<String, int[]> api_hotels) {
		this.api_hotels = api_hotels;
	}

	public void setCh_list(ArrayList<HotelSortList> ch_list) {
		this.ch_list = ch_list;
	}

	public void setFaresCache(boolean faresCache) {
		this.faresCache = faresCache;
	}

	public void setHotelList(ABHotelList hotelList) {
		this.hotelList = hotelList;
	}

	public void setHotelRatings(ABHotelRatings hotelRatings) {
		this.hotelRatings = hotelRatings;
	}

	public void setHotelsList(ArrayList<HotelServices> hotelsList) {
		this.hotelsList = hotelsList;
	}

	public void setPah_in(HashMap<String, String> pah_in) {
		this.pah_in = pah_in;
	}

	public void setRating_filter(RatingFilter rating_filter) {
		this.rating_filter = rating_filter;
	}

	public void setRoomList(ArrayList<RoomList> roomList) {
		this.roomList = roomList;
	}

	public void setS_list(ArrayList<HotelSortList> s_list) {
		this.s_list = s_list;
	}

	public void setTpa_rtimg(HashMap<String, String> tpa_rtimg) {
		this.tpa_rtimg = tpa_rtimg;
	}

}
