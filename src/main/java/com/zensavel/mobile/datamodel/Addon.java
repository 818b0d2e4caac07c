/*
 * A read-only link tile. Its isPostData is a string flag, like the one in ShareItGames, so its
 * meaning rests on how callers compare the text.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class Addon implements Serializable {
    private String imgUrl;
    private String isPostData;
    private String title;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsPostData() {
        return isPostData;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
