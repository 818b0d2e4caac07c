/*
 * Carries the inputs of a cancellation-policy lookup for one hire on top of ABBaseModel: the API
 * and hire ids, the fare, and the start date and time, all kept as text.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABHireBusCancellationPolicyRequest extends ABBaseModel implements Serializable {
    private String apiId;
    private String hireId;
    /**
     * Fare is a String, so the number format is the caller's choice; nothing here parses or checks
     * it.
     */
    private String fare;
    private String startDate;
    private String startTime;

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getHireId() {
        return hireId;
    }

    public void setHireId(String hireId) {
        this.hireId = hireId;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
