/*
 * Holds one operator entry: name, id, item id, score, bus type, seat type and bind status, all as
 * strings. Equality and hashing depend only on operator_id and ignore letter case, so entries for
 * the same operator collapse together in hash-based sets and maps.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ABTopOperatorList implements Serializable {
    private String operator_name;

    public String getSeat_type_id() {
        return seat_type_id;
    }

    public void setSeat_type_id(String seat_type_id) {
        this.seat_type_id = seat_type_id;
    }

    private String seat_type_id;

    /**
     * Gson fills operator_id from the JSON key operator_key and writes it back out under that key.
     */
    @SerializedName("operator_key")

    private String operator_id;
    private String item_id;
    private String score;
    private String bus_type;
    private String seat_type;
    private String bindStatus;

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBus_type() {
        return bus_type;
    }

    public void setBus_type(String bus_type) {
        this.bus_type = bus_type;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }


    /**
     * Compares only operator_id, ignoring case, so two entries that differ in score or type are
     * still equal. A null operator_id on this object throws NullPointerException, while a null one
     * on o just gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof ABTopOperatorList) {
            ABTopOperatorList p = (ABTopOperatorList) o;
            return operator_id.equalsIgnoreCase(p.operator_id);
        }
        return false;
    }

    /**
     * Passes each char through toUpperCase and then toLowerCase, so ids that are equal under
     * equalsIgnoreCase get the same hash and hashCode stays consistent with equals. For "AB" and
     * "ab", h is 97 after the first char and 31*97+98 = 3105 after the second in both cases. A
     * null operator_id throws NullPointerException.
     */
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < operator_id.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(operator_id.charAt(i)));
        }
        return h;
    }
}
