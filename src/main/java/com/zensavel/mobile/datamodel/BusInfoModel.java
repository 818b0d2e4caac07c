/*
 * A read-only card of icon, image, title and subTitle. SafteyImageItemResponse has the same fields
 * but is a separate, unrelated type.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class BusInfoModel implements Serializable {
    private String icon;
    private String image;
    private String subTitle;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
