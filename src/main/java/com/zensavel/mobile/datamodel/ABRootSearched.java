/*
 * Sugar ORM record of one route search, stored as a database row. It holds source and destination
 * names and ids, the journey date and a user key. Setters fill every field, but only the two names
 * can be read back through getters.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABRootSearched extends SugarRecord implements Serializable {
    private String destinationName;
    private String sourceName;
    private String destinationId;
    private String journeyDate;
    private String sourceId;
    /**
     * Set alongside the route fields, but never read by any method in this class.
     */
    private String userKey;

    public String getDestinationName() {
        return destinationName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
