/*
 * Read-only ticket result. A status of "success" in any case makes the confirmation screen show
 * message and pnrNumber; otherwise message becomes the error text.
 */
package com.zensavel.mobile.trains.datamodel;

import java.io.Serializable;

public class ABTrainTicketResponse implements Serializable {
    private String status;
    private String message;
    private String pnrNumber;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }
}
