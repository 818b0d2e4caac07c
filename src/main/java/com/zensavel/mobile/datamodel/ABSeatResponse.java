/*
 * Wraps the list of ABSeatDetails, which the getter returns by reference, or null if unset.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABSeatResponse implements Serializable {
    private ArrayList<ABSeatDetails> seats;

    public ArrayList<ABSeatDetails> getSeats() {
        return seats;
    }
}
