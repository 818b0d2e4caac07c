/*
 * Plain serializable bag of identifiers and journey figures for one offered bus, with a getter and
 * setter for each field and no logic. Every field is a string except apiId.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

/**
 * The operator's booking keys of a hired bus, sent back with the booking as additional_info.
 */
public class ABHireBusAdditionalInfo implements Serializable {
    /**
     * The only numeric field, held as a boxed Double that can be null.
     */
    private Double apiId;
    private String basicConfigId;
    private String bustypeKey;
    private String garageId;
    /**
     * The search screen sends this as the hire id of an enquiry, null included, with no check.
     */
    private String hireId;
    private String hireSlabId;
    /**
     * Journey times are kept as text and are not parsed anywhere in this class.
     */
    private String journeyEndTime;
    private String journeyStartTime;
    private String operatorId;
    /**
     * Field names are part of the serialized form and no serialVersionUID is declared. Renaming,
     * adding or removing a field therefore changes the class's stream identity, and instances
     * written before the change can no longer be read.
     */
    private String overalDistance;
    private String overallDuration;
    /**
     * The onward and return distances and durations are kept apart from the overall pair. Nothing
     * here ties the values together or checks that they add up.
     */
    private String overallOnwordDistance;
    private String overallOnwordDuration;
    private String overallReturnDistance;
    private String overallReturnDuration;
    /**
     * A flag held as text. No values are checked here.
     */
    private String rtnServiceTaxFlag;
    private String serviceTypeId;
    private String slabId;

    public Double getApiId() {
        return apiId;
    }

    public void setApiId(Double apiId) {
        this.apiId = apiId;
    }

    public String getBasicConfigId() {
        return basicConfigId;
    }

    public void setBasicConfigId(String basicConfigId) {
        this.basicConfigId = basicConfigId;
    }

    public String getBustypeKey() {
        return bustypeKey;
    }

    public void setBustypeKey(String bustypeKey) {
        this.bustypeKey = bustypeKey;
    }

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }

    public String getHireId() {
        return hireId;
    }

    public void setHireId(String hireId) {
        this.hireId = hireId;
    }

    public String getHireSlabId() {
        return hireSlabId;
    }

    public void setHireSlabId(String hireSlabId) {
        this.hireSlabId = hireSlabId;
    }

    public String getJourneyEndTime() {
        return journeyEndTime;
    }

    public void setJourneyEndTime(String journeyEndTime) {
        this.journeyEndTime = journeyEndTime;
    }

    public String getJourneyStartTime() {
        return journeyStartTime;
    }

    public void setJourneyStartTime(String journeyStartTime) {
        this.journeyStartTime = journeyStartTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOveralDistance() {
        return overalDistance;
    }

    public void setOveralDistance(String overalDistance) {
        this.overalDistance = overalDistance;
    }

    public String getOverallDuration() {
        return overallDuration;
    }

    public void setOverallDuration(String overallDuration) {
        this.overallDuration = overallDuration;
    }

    public String getOverallOnwordDistance() {
        return overallOnwordDistance;
    }

    public void setOverallOnwordDistance(String overallOnwordDistance) {
        this.overallOnwordDistance = overallOnwordDistance;
    }

    public String getOverallOnwordDuration() {
        return overallOnwordDuration;
    }

    public void setOverallOnwordDuration(String overallOnwordDuration) {
        this.overallOnwordDuration = overallOnwordDuration;
    }

    public String getOverallReturnDistance() {
        return overallReturnDistance;
    }

    public void setOverallReturnDistance(String overallReturnDistance) {
        this.overallReturnDistance = overallReturnDistance;
    }

    public String getOverallReturnDuration() {
        return overallReturnDuration;
    }

    public void setOverallReturnDuration(String overallReturnDuration) {
        this.overallReturnDuration = overallReturnDuration;
    }

    public String getRtnServiceTaxFlag() {
        return rtnServiceTaxFlag;
    }

    public void setRtnServiceTaxFlag(String rtnServiceTaxFlag) {
        this.rtnServiceTaxFlag = rtnServiceTaxFlag;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getSlabId() {
        return slabId;
    }

    public void setSlabId(String slabId) {
        this.slabId = slabId;
    }
}
