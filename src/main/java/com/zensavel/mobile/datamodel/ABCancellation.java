/*
 * Read-only cancellation terms: a list of ABConditions plus two flags and a return amount, all
 * Strings. getConditions hands back the stored list itself, so changes made through it alter this
 * object, and it is null if never set.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABCancellation implements Serializable {
    private ArrayList<ABConditions> conditions;
    private String isCancellable;
    private String isPartialCancellable;
    private String return_amount;

    public ArrayList<ABConditions> getConditions() {
        return conditions;
    }

    public String getIsCancellable() {
        return isCancellable;
    }

    public String getIsPartialCancellable() {
        return isPartialCancellable;
    }

    public String getReturn_amount() {
        return return_amount;
    }
}
