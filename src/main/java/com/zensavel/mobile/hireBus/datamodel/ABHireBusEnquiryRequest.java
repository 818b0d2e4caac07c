/*
 * Collects a customer's enquiry about one hire on top of ABBaseModel: name, mobile and email, the
 * hire id and fare, the two city names, and the start date and time.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABHireBusEnquiryRequest extends ABBaseModel implements Serializable {
    private String name;
    private String mobile;
    private String email;
    private String hireId;
    private String fare;
    private String sourceCityName;
    private String destinationCityName;
    private String startDate;
    private String startTime;

    /**
     * The class has setters only, so values cannot be read back through it once set; code that
     * needs them again must keep its own copy.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHireId(String hireId) {
        this.hireId = hireId;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
