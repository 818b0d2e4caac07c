/*
 * Holds two read-only banner strings, bannerUrl and bannerLink, each null when unset.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ConfirmBanners implements Serializable {
    private String bannerLink;
    private String bannerUrl;

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
