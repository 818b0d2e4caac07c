/*
 * A group tile with its own image, link and title, plus gameList, a list of AbhiGames returned as
 * stored, so it is null when absent rather than empty. isNew and isPostData are strings that
 * callers compare as text.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareItGames implements Serializable {
    private ArrayList<AbhiGames> gameList;
    private String imgUrl;
    private String isNew;
    private String isPostData;
    private String redirectUrl;
    private String title;

    public ArrayList<AbhiGames> getGameList() {
        return gameList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsPostData() {
        return isPostData;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }
}
