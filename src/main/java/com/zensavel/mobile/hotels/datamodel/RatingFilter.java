/*
 * Pairs a title with a list of RatingFilterValues. Unlike the other models here, it does not
 * implement Serializable, so Java serialization of an instance fails.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.util.ArrayList;

public class RatingFilter {

    private String  main_title;
    private ArrayList<RatingFilterValues> filter_arr;

    public ArrayList<RatingFilterValues> getFilter_arr() {
        return filter_arr;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setFilter_arr(ArrayList<RatingFilterValues> filter_arr) {
        this.filter_arr = filter_arr;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }
}
