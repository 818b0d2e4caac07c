/*
 * Sugar ORM record of a routes reply: status and message strings plus a list of ABRoute. Values
 * come from the three-argument constructor or the setters, and the no-argument constructor leaves
 * every field null.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.util.ArrayList;

public class AbRoutesResponse extends SugarRecord {
    private String status, message;
    private ArrayList<ABRoute> routesList;

    public AbRoutesResponse(String status, String message, ArrayList<ABRoute> routesList) {
        this.status = status;
        this.message = message;
        this.routesList = routesList;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, which is null until it has been set.
     */
    public ArrayList<ABRoute> getRoutesList() {
        return routesList;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoutesList(ArrayList<ABRoute> routesList) {
        this.routesList = routesList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AbRoutesResponse() {

    }

}
