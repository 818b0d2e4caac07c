/*
 * Bundles two results that each carry their own message. Either field stays null until its setter
 * runs, so readers check both before use.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;

/**
 * The cancellation policies of a hired bus and its photos.
 */
public class ABHireBusCancellationPolicyResponse implements Serializable {
    private ABHireBusPoliciesResult policies;
    /**
     * Read through getImages(); its list holds ABHireBusImages entries of one image string each.
     */
    private ABHireBusImagesResult images;

    public ABHireBusPoliciesResult getPolicies() {
        return policies;
    }

    public void setPolicies(ABHireBusPoliciesResult policies) {
        this.policies = policies;
    }

    public ABHireBusImagesResult getImages() {
        return images;
    }

    public void setImages(ABHireBusImagesResult images) {
        this.images = images;
    }
}
