/*
 * A Serializable holder for a bus's photo and policy lists, a gallery URL prefix and booking tips.
 * Each has a plain getter and setter, and nothing is derived or checked.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABBusInfoResponse implements Serializable {

    private String galleryUrlPrefix;

    public ABInfoOverlayResponse getBookingTips() {
        return bookingTips;
    }

    private ABInfoOverlayResponse bookingTips;

    /**
     * Photos and policy entries share the BusInfoModel element type. Lists are held by reference
     * and are null when absent. Serializing this object also needs BusInfoModel and
     * ABInfoOverlayResponse to be Serializable.
     */
    private ArrayList<BusInfoModel> busPhotos;

    private ArrayList<BusInfoModel> travelPolicy;

    public String getGalleryUrlPrefix() {
        return galleryUrlPrefix;
    }

    public void setGalleryUrlPrefix(String galleryUrlPrefix) {
        this.galleryUrlPrefix = galleryUrlPrefix;
    }

    public ArrayList<BusInfoModel> getBusPhotos() {
        return busPhotos;
    }

    public void setBusPhotos(ArrayList<BusInfoModel> busPhotos) {
        this.busPhotos = busPhotos;
    }

    public ArrayList<BusInfoModel> getTravelPolicy() {
        return travelPolicy;
    }

    public void setTravelPolicy(ArrayList<BusInfoModel> travelPolicy) {
        this.travelPolicy = travelPolicy;
    }

    public void setBookingTips(ABInfoOverlayResponse bookingTips) {
        this.bookingTips = bookingTips;
    }
}
