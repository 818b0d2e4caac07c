/*
 * Read-only help config for one error case, keyed by the caseid string, with two message texts, an
 * image and a deep link. Every field is null when the source omits it.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ErrorHelpConfigModel implements Serializable {
    private String caseid;
    private String deepLinkUrl;
    private String imgUrl;
    private String message1;
    private String message2;

    public String getCaseid() {
        return caseid;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }
}
