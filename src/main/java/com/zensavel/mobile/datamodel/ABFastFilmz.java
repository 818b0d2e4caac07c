/*
 * Read-only popup data whose fields are all Strings. The amount is text, so any arithmetic needs
 * parsing first, and each getter returns null for a missing field.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABFastFilmz implements Serializable {
    private String amount;
    private String appLink;
    private String message;
    private String popup_img;
    private String psgr_info_img;

    public String getAmount() {
        return amount;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getMessage() {
        return message;
    }

    public String getPopup_img() {
        return popup_img;
    }

    public String getPsgr_info_img() {
        return psgr_info_img;
    }
}
