/*
 * Wraps the cancellation-policy part of a reply: a status, a message and a list of ABConditions,
 * all null until set.
 */
package com.zensavel.mobile.hireBus.datamodel;

import com.zensavel.mobile.datamodel.ABConditions;
import java.io.Serializable;
import java.util.ArrayList;

public class ABHireBusPoliciesResult implements Serializable {
    /**
     * Status is text, so a success test compares strings against the values the sender uses.
     */
    private String status;
    private String message;
    private ArrayList<ABConditions> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ABConditions> getResult() {
        return result;
    }

    public void setResult(ArrayList<ABConditions> result) {
        this.result = result;
    }
}
