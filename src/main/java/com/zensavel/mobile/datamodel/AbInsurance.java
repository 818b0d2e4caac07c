/*
 * A SugarRecord row of three strings with getters only, so values come from loading stored rows or
 * from filling fields directly.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class AbInsurance extends SugarRecord implements Serializable {
    private String detail;
    private String img;
    private String name;

    public String getDetail() {
        return detail;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
