/*
 * Holds a search reply: status, message, the bus-hire list and the filter models. All four have
 * getters only and stay null unless something outside this class fills them.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusSearchResponse implements Serializable {
    private String status;
    private String message;
    private ArrayList<ABBusHireList> busHireList;
    private ArrayList<ABHireBusFilterModel> filters;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ABBusHireList> getBusHireList() {
        return busHireList;
    }

    public ArrayList<ABHireBusFilterModel> getFilters() {
        return filters;
    }
}
