/*
 * A serializable bag of optional strings shared by several membership lists: features, headings
 * and usage lines. Each list fills only the fields it needs, and every other field stays null.
 * Counts and amounts are kept as strings and are never parsed here, so a reader has to convert
 * them before doing any arithmetic. The class has plain accessors and no logic.
 */
package com.zensavel.mobile.prime.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the membership screens: a feature (title, desc), a heading, or a usage line.
 */
public class ABPrimeFeature implements Serializable {
    private String title;
    private String desc;
    private String heading;
    /**
     * subheading and subHeading are separate fields that differ only in letter case. Setting one
     * leaves the other unchanged, and each has its own accessor pair.
     */
    private String subheading;
    private String subHeading;
    private String subText;
    /**
     * The used and allowed counts are strings, for example "2" and "5", kept exactly as received.
     */
    private String used;
    private String allowed;
    private String usedCountTitle;
    /**
     * Cancellation counts are kept separately for seats and for rooms, each as a used and allowed
     * pair of strings.
     */
    private String usedCancelSeats;
    private String allowedCancelSeats;
    private String usedCancelRooms;
    private String allowedCancelRooms;
    /**
     * The saved amount is a string and is not formatted or parsed here.
     */
    private String savedAmount;
    private String consumedMessage;
    private String headingTitle;
    /**
     * Nested title-and-description rows for this entry. The field is null until it is set.
     */
    private ArrayList<ABprimeInfo> info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getAllowed() {
        return allowed;
    }

    public void setAllowed(String allowed) {
        this.allowed = allowed;
    }

    public String getUsedCountTitle() {
        return usedCountTitle;
    }

    public void setUsedCountTitle(String usedCountTitle) {
        this.usedCountTitle = usedCountTitle;
    }

    public String getUsedCancelSeats() {
        return usedCancelSeats;
    }

    public void setUsedCancelSeats(String usedCancelSeats) {
        this.usedCancelSeats = usedCancelSeats;
    }

    public String getAllowedCancelSeats() {
        return allowedCancelSeats;
    }

    public void setAllowedCancelSeats(String allowedCancelSeats) {
        this.allowedCancelSeats = allowedCancelSeats;
    }

    public String getUsedCancelRooms() {
        return usedCancelRooms;
    }

    public void setUsedCancelRooms(String usedCancelRooms) {
        this.usedCancelRooms = usedCancelRooms;
    }

    public String getAllowedCancelRooms() {
        return allowedCancelRooms;
    }

    public void setAllowedCancelRooms(String allowedCancelRooms) {
        this.allowedCancelRooms = allowedCancelRooms;
    }

    public String getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(String savedAmount) {
        this.savedAmount = savedAmount;
    }

    public String getConsumedMessage() {
        return consumedMessage;
    }

    public void setConsumedMessage(String consumedMessage) {
        this.consumedMessage = consumedMessage;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }

    public ArrayList<ABprimeInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<ABprimeInfo> info) {
        this.info = info;
    }
}
