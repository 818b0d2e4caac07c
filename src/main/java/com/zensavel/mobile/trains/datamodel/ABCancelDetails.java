/*
 * Serializable entry naming one item to cancel by detail id and serial number, together with a
 * status flag.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABCancelDetails implements Serializable
{
    private String detailId;
    private String serialNo;
    /**
     * Primitive boolean, so an object that never had setStatus called reports false.
     */
    private boolean status;

    public String getDetailId() {
        return detailId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public boolean getStatus() {
        return status;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
