/*
 * Holds a flat record of string identifiers and names, location and coordinate text, numeric
 * prices and discounts, and two nested lists: one of HotelAmenities and one of HotelSortList.
 * Getters and setters pass values straight through, so the object computes nothing and keeps no
 * relation between its fields. Serializing an instance also serializes both lists and their
 * elements. Those elements must therefore be Serializable too, or writing fails with
 * NotSerializableException.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelServices implements Serializable {

    /**
     * String fields default to null. lat and lng are kept as text, so any code using them as
     * numbers must parse them and handle null or malformed values itself.
     */
    private String h_id,api_h_id,sldOt,rmIds,loc,api_id,ratingImageURL,c_nam,hotelFare,lat,lng,
            img_rt,discount_dis_name,rt_c,h_nam,availability,rv_c,pat_h,sell,d_amt,rt_dsp,
            h_img,cin_t,cout_t,rt_flag,ch_id,seqId,loc_hash;
    /**
     * Primitive numbers default to 0 and 0.0, so a reader cannot tell a value that was never set
     * from a real zero.
     */
    private int rt_flt,discount_percent;
    /**
     * post_tax, pretax and tax are stored separately and never derived from one another. For
     * example, setting pretax to 1000.0 and tax to 180.0 leaves post_tax at its last set value
     * (0.0 if never set), not 1180.0.
     */
    private double post_tax,pretax,discount_amount,tax,rack_rate;
    private long merge;
    /**
     * These lists are package-private, so classes in this package can read or replace them
     * directly without going through the setters.
     */
    ArrayList<HotelAmenities>hAmtys;
    ArrayList<HotelSortList>s_list;

    public String getApi_h_id() {
        return api_h_id;
    }

    public String getCh_id() {
        return ch_id;
    }

    public double getPost_tax() {
        return post_tax;
    }

    public double getPretax() {
        return pretax;
    }
    public double getTax() {
        return tax;
    }

    public double getRack_rate() {
        return rack_rate;
    }
    /**
     * Being an int, this cannot hold a fractional percentage. A value such as 12.5 must be rounded
     * or truncated before it is passed to setDiscount_percent.
     */
    public int getDiscount_percent() {
        return discount_percent;
    }

    /**
     * The double discount_amount and the string d_amt are separate fields with no link, so
     * updating one leaves the other unchanged.
     */
    public double getDiscount_amount() {
        return discount_amount;
    }

    public String getImg_rt() {
        return img_rt;
    }

    public String getSldOt() {
        return sldOt;
    }

    public String getLoc_hash() {
        return loc_hash;
    }

    public String getRt_dsp() {
        return rt_dsp;
    }

    /**
     * rt_flt is an int kept apart from the string fields rt_dsp, rt_flag and rt_c, and none of
     * them is computed from another.
     */
    public int getRt_flt() {
        return rt_flt;
    }

    public String getAvailability() {
        return availability;
    }


    public ArrayList<HotelSortList> getS_list() {
        return s_list;
    }

    public String getApi_id() {
        return api_id;
    }

    public String getLoc() {
        return loc;
    }

    public String getC_nam() {
        return c_nam;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRatingImageURL() {
        return ratingImageURL;
    }

    public String getDiscount_dis_name() {
        return discount_dis_name;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getH_id() {
        return h_id;
    }

    public String getRt_c() {
        return rt_c;
    }

    public String getRv_c() {
        return rv_c;
    }

    public String getH_nam() {
        return h_nam;
    }

    public String getPat_h() {
        return pat_h;
    }

    public String getD_amt() {
        return d_amt;
    }

    public String getRt_flag() {
        return rt_flag;
    }

    public String getH_img() {
        return h_img;
    }


    public String getRmIds() {
        return rmIds;
    }

    public String getSell() {
        return sell;
    }

    public String getHotelFare() {
        return hotelFare;
    }

    public String getCin_t() {
        return cin_t;
    }

    public String getCout_t() {
        return cout_t;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this object's contents. It returns null until sethAmtys is called.
     */
    public ArrayList<HotelAmenities> gethAmtys() {
        return hAmtys;
    }

    public void setApi_h_id(String api_h_id) {
        this.api_h_id = api_h_id;
    }

    public void setPost_tax(double post_tax) {
        this.post_tax = post_tax;
    }

    public void setPretax(double pretax) {
        this.pretax = pretax;
    }
    public void setRack_rate(double rack_rate) {
        this.rack_rate = rack_rate;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_percent(int discount_percent) {
        this.discount_percent = discount_percent;
    }

    public void setLoc_hash(String loc_hash) {
        this.loc_hash = loc_hash;
    }

    public void setImg_rt(String img_rt) {
        this.img_rt = img_rt;
    }

    public void setH_nam(String h_nam) {
        this.h_nam = h_nam;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public void setSldOt(String sldOt) {
        this.sldOt = sldOt;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setCin_t(String cin_t) {
        this.cin_t = cin_t;
    }

    public void setCout_t(String cout_t) {
        this.cout_t = cout_t;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setC_nam(String c_nam) {
        this.c_nam = c_nam;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRatingImageURL(String ratingImageURL) {
        this.ratingImageURL = ratingImageURL;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getS_list.
     */
    public void setS_list(ArrayList<HotelSortList> s_list) {
        this.s_list = s_list;
    }

    public void setDiscount_dis_name(String discount_dis_name) {
        this.discount_dis_name = discount_dis_name;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public void setRt_c(String rt_c) {
        this.rt_c = rt_c;
    }

    public void setRv_c(String rv_c) {
        this.rv_c = rv_c;
    }

    public void sethAmtys(ArrayList<HotelAmenities> hAmtys) {
        this.hAmtys = hAmtys;
    }

    public void setPat_h(String pat_h) {
        this.pat_h = pat_h;
    }

    public void setD_amt(String d_amt) {
        this.d_amt = d_amt;
    }

    public void setRt_dsp(String rt_dsp) {
        this.rt_dsp = rt_dsp;
    }

    public void setHotelFare(String hotelFare) {
        this.hotelFare = hotelFare;
    }

    public void setRt_flt(int rt_flt) {
        this.rt_flt = rt_flt;
    }

    public void setRt_flag(String rt_flag) {
        this.rt_flag = rt_flag;
    }

    public void setH_img(String h_img) {
        this.h_img = h_img;
    }

    public void setRmIds(String rmIds) {
        this.rmIds = rmIds;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }
}
