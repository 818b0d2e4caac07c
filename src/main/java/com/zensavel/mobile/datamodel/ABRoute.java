/*
 * Read-only holder of three strings, rid, rn and rv, each returned as stored; nothing in the class
 * assigns them.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABRoute implements Serializable {
    private String rid;
    private String rn;
    private String rv;

    public String getRid() {
        return rid;
    }

    public String getRn() {
        return rn;
    }

    public String getRv() {
        return rv;
    }
}
