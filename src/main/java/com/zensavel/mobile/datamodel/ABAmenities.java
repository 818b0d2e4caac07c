/*
 * Read-only amenity entry with all fields held as Strings; because seqNo is text, any numeric
 * ordering by it needs parsing first, and a missing field reads as null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABAmenities implements Serializable {
    private String aminity_id;
    private String image;
    private String seqNo;
    private String title;

    public String getAminity_id() {
        return aminity_id;
    }

    public String getImage() {
        return image;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getTitle() {
        return title;
    }
}
