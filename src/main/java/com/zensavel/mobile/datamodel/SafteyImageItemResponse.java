/*
 * Read-only icon, subTitle, title and image strings, each null when unset. Shaped like
 * BusInfoModel but a separate type.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class SafteyImageItemResponse implements Serializable {
    private String icon;
    private String subTitle;
    private String title;
    private String image;

    public String getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
