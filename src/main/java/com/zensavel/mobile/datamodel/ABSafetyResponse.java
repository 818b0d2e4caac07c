/*
 * Groups a status and a string prefix with two lists of SafteyImageItemResponse. The getters
 * return the stored lists themselves, not copies, so changes made through them alter this
 * response.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABSafetyResponse implements Serializable {
    private String galleryUrlPrefix;
    private ArrayList<SafteyImageItemResponse> safeTMesures;
    private ArrayList<SafteyImageItemResponse> safetyImages;
    private String status;

    public String getGalleryUrlPrefix() {
        return galleryUrlPrefix;
    }

    public ArrayList<SafteyImageItemResponse> getSafeTMesures() {
        return safeTMesures;
    }

    public ArrayList<SafteyImageItemResponse> getSafetyImages() {
        return safetyImages;
    }

    public String getStatus() {
        return status;
    }
}
