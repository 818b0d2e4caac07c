/*
 * Wraps a status, a message and the list of ABPassengerList entries; getPassengers returns the
 * stored list itself, and it is null when absent.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABPassengerResponse implements Serializable {
    private String message;
    private ArrayList<ABPassengerList> passengers;
    private String status;

    public String getMessage() {
        return message;
    }

    public ArrayList<ABPassengerList> getPassengers() {
        return passengers;
    }

    public String getStatus() {
        return status;
    }
}
