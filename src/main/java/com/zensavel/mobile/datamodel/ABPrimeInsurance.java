/*
 * Wraps a list of ABInsuranceDetails with a text and a status. The getter returns the stored list
 * itself, so edits made through it change this object.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABPrimeInsurance implements Serializable {
    private ArrayList<ABInsuranceDetails> insuranceList;
    private String insuranceText;
    private String status;

    public ArrayList<ABInsuranceDetails> getInsuranceList() {
        return insuranceList;
    }

    public String getInsuranceText() {
        return insuranceText;
    }

    public String getStatus() {
        return status;
    }
}
