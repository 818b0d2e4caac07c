/*
 * Holds an enquiry reply; only status and message have getters, so enquiryId is not reachable
 * through this class.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusEnquiryResponse implements Serializable {
    private String status;
    private String message;
    private String enquiryId;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
