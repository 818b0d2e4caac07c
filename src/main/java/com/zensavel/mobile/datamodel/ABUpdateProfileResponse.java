/*
 * Sugar ORM record of a profile-update reply holding only a status and a message; with no setters,
 * its values come from the two-argument constructor.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

public class ABUpdateProfileResponse extends SugarRecord {
    private String status, message;

    public ABUpdateProfileResponse() {

    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public ABUpdateProfileResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
