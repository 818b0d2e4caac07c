/*
 * Holds three text parameters, sensor, address and key, for a lookup; each is passed on exactly as
 * set, with no defaults or checks.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusDirectionMatrixRequest implements Serializable {
    /**
     * Sensor is a String rather than a boolean, so the caller supplies its exact text.
     */
    private String sensor;
    private String address;
    private String key;

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
