/*
 * A serializable holder for either a sort option or a chain of the hotel list, with plain
 * accessors. Which set of fields is filled depends on the entry. The fields not used by that entry
 * stay null.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sort option (sid, sname, stype) or a chain (chid, sequence) of the hotel list.
 */
public class HotelSortList implements Serializable {
    private String sid;
    private String sname;
    private String stype;
    private String chid;
    private String sequence;
    /**
     * Nested entries, each an id and stype pair. The field is null until it is set.
     */
    private ArrayList<HotelRsList> rs_list;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public ArrayList<HotelRsList> getRs_list() {
        return rs_list;
    }

    public void setRs_list(ArrayList<HotelRsList> rs_list) {
        this.rs_list = rs_list;
    }
}
