/*
 * Wraps a list of bus images with a message. The list is returned as stored, so null means none
 * was set, and callers check for it before looping.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusImagesResult implements Serializable {
    private ArrayList<ABHireBusImages> result;
    private String message;

    public ArrayList<ABHireBusImages> getResult() {
        return result;
    }

    public void setResult(ArrayList<ABHireBusImages> result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
