/*
 * A SugarRecord row for one contact entry, used as the element type of ABTripDetail's
 * busPartnerDetails and crewDetails lists. Its setters let code build or change an entry before
 * saving it.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class BusContactDetails extends SugarRecord implements Serializable {
    private String contactNumber;
    private String name;
    private String title;
    private String type;
    private String value;
    /**
     * ticket has a setter but no getter, so within these files it is only written; as a record
     * field it is stored with the row.
     */
    private String ticket;

    public String getContactNumber() {
        return contactNumber;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
