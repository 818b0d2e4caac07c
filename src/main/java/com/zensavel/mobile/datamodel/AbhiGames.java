/*
 * One game tile with getters only; ShareItGames holds a list of these. The flags isExternalLink,
 * customTab and reqStoragePerm are strings, not booleans, so callers compare their text and must
 * handle null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class AbhiGames implements Serializable {
    private String imgUrl;
    private String redirectUrl;
    private String isExternalLink;
    private String customTab;
    private String reqStoragePerm;
    /**
     * title and gameTitle are separate fields; neither falls back to the other.
     */
    private String title;
    private String gameTitle;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getIsExternalLink() {
        return isExternalLink;
    }

    public String getCustomTab() {
        return customTab;
    }

    public String getReqStoragePerm() {
        return reqStoragePerm;
    }

    public String getTitle() {
        return title;
    }

    public String getGameTitle() {
        return gameTitle;
    }
}
