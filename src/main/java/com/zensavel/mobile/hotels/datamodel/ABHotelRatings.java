/*
 * Groups rating summary values, a rating-count map and three lists of ABhotelAllRatingValues
 * behind plain getters and setters. Nothing is parsed or computed, and ratings and review counts
 * are Strings. Each getter returns the stored map or list itself, so caller edits show through,
 * and unset members read as null.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel Ratings
 */
public class ABHotelRatings {

    /**
     * Unlike ABHotelList, this class is not Serializable, so a non-null instance inside a
     * serialized object graph throws NotSerializableException.
     */
    private String rating;
    private String num_reviews;
    /**
     * Keys and values are both Strings, so a count like "12" must be parsed before summing; get on
     * a missing key returns null.
     */
    private HashMap<String, String> rating_count;
    /**
     * One element type serves subratings, trip_types and reviews; the three lists are separate and
     * may hold different numbers of entries.
     */
    private ArrayList<ABhotelAllRatingValues> subratings;
    private String review_url;
    private String rating_image;
    private String dsp_rating;
    private String write_review;
    private String imgrating;
    private ArrayList<ABhotelAllRatingValues> trip_types;
    private ArrayList<ABhotelAllRatingValues> reviews;


    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNum_reviews() {
        return num_reviews;
    }

    public void setNum_reviews(String num_reviews) {
        this.num_reviews = num_reviews;
    }

    public HashMap<String, String> getRating_count() {
        return rating_count;
    }

    public void setRating_count(HashMap<String, String> rating_count) {
        this.rating_count = rating_count;
    }

    public ArrayList<ABhotelAllRatingValues> getSubratings() {
        return subratings;
    }

    public void setSubratings(ArrayList<ABhotelAllRatingValues> subratings) {
        this.subratings = subratings;
    }

    public String getReview_url() {
        return review_url;
    }

    public void setReview_url(String review_url) {
        this.review_url = review_url;
    }

    public String getRating_image() {
        return rating_image;
    }

    public void setRating_image(String rating_image) {
        this.rating_image = rating_image;
    }

    public String getDsp_rating() {
        return dsp_rating;
    }

    public void setDsp_rating(String dsp_rating) {
        this.dsp_rating = dsp_rating;
    }

    public String getWrite_review() {
        return write_review;
    }

    public void setWrite_review(String write_review) {
        this.write_review = write_review;
    }

    public String getImgrating() {
        return imgrating;
    }

    public void setImgrating(String imgrating) {
        this.imgrating = imgrating;
    }

    public ArrayList<ABhotelAllRatingValues> getTrip_types() {
        return trip_types;
    }

    public void setTrip_types(ArrayList<ABhotelAllRatingValues> trip_types) {
        this.trip_types = trip_types;
    }

    public ArrayList<ABhotelAllRatingValues> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<ABhotelAllRatingValues> reviews) {
        this.reviews = reviews;
    }

}
