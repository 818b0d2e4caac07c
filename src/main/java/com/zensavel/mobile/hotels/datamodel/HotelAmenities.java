/*
 * Holds eight string values for one amenity entry. Each value is read and written through a plain
 * getter and setter with no checks or conversion. The class implements Serializable, and
 * HotelServices keeps a list of these objects.
 */
package com.zensavel.mobile.hotels.datamodel;

import java.io.Serializable;

public class HotelAmenities implements Serializable {
    /**
     * Every field starts null and stays null until its setter runs. hAmty_prity is kept as text,
     * so any numeric ordering by it must parse it first.
     */
    private String dsp_srvh_pg,hAmty,hAmty_bt,hAmty_cls,hAmty_grp,hAmty_id,hAmty_img,hAmty_prity;

    public String getDsp_srvh_pg() {
        return dsp_srvh_pg;
    }

    public String gethAmty() {
        return hAmty;
    }

    public String gethAmty_bt() {
        return hAmty_bt;
    }

    public String gethAmty_cls() {
        return hAmty_cls;
    }

    public String gethAmty_grp() {
        return hAmty_grp;
    }

    public String gethAmty_id() {
        return hAmty_id;
    }

    public String gethAmty_img() {
        return hAmty_img;
    }

    public String gethAmty_prity() {
        return hAmty_prity;
    }

    public void setDsp_srvh_pg(String dsp_srvh_pg) {
        this.dsp_srvh_pg = dsp_srvh_pg;
    }

    public void sethAmty(String hAmty) {
        this.hAmty = hAmty;
    }

    public void sethAmty_bt(String hAmty_bt) {
        this.hAmty_bt = hAmty_bt;
    }

    public void sethAmty_cls(String hAmty_cls) {
        this.hAmty_cls = hAmty_cls;
    }

    public void sethAmty_grp(String hAmty_grp) {
        this.hAmty_grp = hAmty_grp;
    }

    public void sethAmty_id(String hAmty_id) {
        this.hAmty_id = hAmty_id;
    }

    public void sethAmty_img(String hAmty_img) {
        this.hAmty_img = hAmty_img;
    }

    public void sethAmty_prity(String hAmty_prity) {
        this.hAmty_prity = hAmty_prity;
    }
}
