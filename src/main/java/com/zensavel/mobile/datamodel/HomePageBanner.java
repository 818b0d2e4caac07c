/*
 * Holds one home page banner as an image string and the redirect URL it points to, both set and
 * read through plain accessors and both null until set.
 */
package com.zensavel.mobile.datamodel;

public class HomePageBanner {

    public String getRedirectUrl() {
        return redirectUrl;
    }

    private String redirectUrl;

    public void setImage(String image) {
        this.image = image;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getImage() {
        return image;
    }

    private String image;
}
