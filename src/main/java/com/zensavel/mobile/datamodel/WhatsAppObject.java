/*
 * Holds the three opt-in values of the start-up flags and joins them into the single string the
 * app stores.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

/**
 * The WhatsApp opt-in of the start-up flags. The app stores toString(), its parts joined by '-',
 * and reads them back by index (AppPreferences.getWhatsAppPart): 0 "1" to show the opt-in, 1 its
 * two title lines split by a newline, 2 "1" to start it switched on.
 */
public class WhatsAppObject implements Serializable {
    private String enable;
    private String title;
    private String defaultOn;

    @Override
    public String toString() {
        // A null field is written as the text "null", so the stored string always has three parts.
        return enable + "-" + title + "-" + defaultOn;
    }
}
