/*
 * Request body for a ticket lookup: ABTrainsConfirmationScreen sets the track id and user id
 * before passing it to fetchTrainTicketDetails.
 */
package com.zensavel.mobile.trains.datamodel;

import com.zensavel.mobile.datamodel.ABBaseModel;
import java.io.Serializable;

public class ABTrainTicketRequest extends ABBaseModel implements Serializable {
    private String trackId;
    private String userId;

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
