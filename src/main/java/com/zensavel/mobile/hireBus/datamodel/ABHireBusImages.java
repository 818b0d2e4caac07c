/*
 * Holds one bus image as a string; ABHireBusImagesResult keeps a list of these.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

public class ABHireBusImages implements Serializable {
    private String busImage;

    public String getBusImage() {
        return busImage;
    }

    public void setBusImage(String busImage) {
        this.busImage = busImage;
    }
}
