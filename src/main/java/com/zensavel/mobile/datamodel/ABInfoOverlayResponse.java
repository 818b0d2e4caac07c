/*
 * Holds the title, description and list of lines for an information overlay. Values are set once
 * through the constructor, and there are no setters.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABInfoOverlayResponse implements Serializable {
    private String infoTilte;
    private String infoDesc;
    /**
     * The constructor stores the caller's list and getInfoList returns it as-is, so changes
     * through either reference show in both; the no-argument constructor leaves it null.
     */
    private ArrayList<String> infoList;

    public ABInfoOverlayResponse() { }

    public String getInfoDesc() {
        return infoDesc;
    }

    public ArrayList<String> getInfoList() {
        return infoList;
    }

    public String getInfoTilte() {
        return infoTilte;
    }

    /**
     * The parameter infoTitle is stored in the field infoTilte, which getInfoTilte reads.
     */
    public ABInfoOverlayResponse(String infoTitle, String infoDesc, ArrayList<String> infoList) {
        this.infoTilte = infoTitle;
        this.infoDesc = infoDesc;
        this.infoList = infoList;
    }
}
