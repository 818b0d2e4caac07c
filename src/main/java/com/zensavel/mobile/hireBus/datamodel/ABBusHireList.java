/*
 * Serializable holder of one hire search result, passed between screens inside Bundles and
 * intents, with no logic beyond its accessors.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One bus of a bus-hire search, handed from the list to the details and payment screens.
 */
public class ABBusHireList implements Serializable {
    private ArrayList<ABHireBusAmenities> amenities;
    private ABHireBusAdditionalInfo additionalInfo;
    /**
     * A boxed Double, so it can be null. The search screen formats it with %.0f for display and
     * sends String.valueOf of it with an enquiry.
     */
    private Double fare;
    private String garageDistance;
    private String garageDuration;
    /**
     * Kept as text. The search list prints it as is, in front of the seats label.
     */
    private String seatCapacity;

    public ArrayList<ABHireBusAmenities> getAmenities() {
        return amenities;
    }

    public void setAmenities(ArrayList<ABHireBusAmenities> amenities) {
        this.amenities = amenities;
    }

    public ABHireBusAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(ABHireBusAdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public String getGarageDistance() {
        return garageDistance;
    }

    public void setGarageDistance(String garageDistance) {
        this.garageDistance = garageDistance;
    }

    public String getGarageDuration() {
        return garageDuration;
    }

    public void setGarageDuration(String garageDuration) {
        this.garageDuration = garageDuration;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public void setSeatCapacity(String seatCapacity) {
        this.seatCapacity = seatCapacity;
    }
}
