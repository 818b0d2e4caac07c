/*
 * A serializable title and description, shown as one row on the membership screens.
 */
package com.zensavel.mobile.prime.datamodel;

import java.io.Serializable;

public class ABprimeInfo implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
