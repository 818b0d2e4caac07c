/*
 * Holds a recommended-operator reply for a source and destination pair and saves it through Sugar
 * ORM. The operator list is marked @Ignore, so it is not stored as a column. Instead it is kept as
 * Gson JSON in topOperatorListString. setReco_list and save keep that string in step with the
 * list, and getReco_list parses it back. save also stamps storedTime with the current formatted
 * date-time before handing off to SugarRecord.save.
 */
package com.zensavel.mobile.datamodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import com.zensavel.mobile.utils.AppPreferences;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ABTopOperatorResponse extends SugarRecord implements Serializable {
    private String user_id;
    private String source;
    private String source_id;
    private String destination;
    private String destination_id;
    @Ignore
    private ArrayList<ABTopOperatorList> reco_list;
    /**
     * Filled only by save, from AppPreferences' formatted current date-time, so any value passed
     * to setStoredTime is overwritten on the next save.
     */
    private String storedTime;
    /**
     * JSON form of reco_list; this is the column that actually persists the operator list.
     */
    private String topOperatorListString;

    public ABTopOperatorResponse() {
    }

    public String getStoredTime() {
        return storedTime;
    }

    public void setStoredTime(String storedTime) {
        this.storedTime = storedTime;
    }

    public String getTopOperatorListString() {
        return topOperatorListString;
    }

    public void setTopOperatorListString(String topOperatorListString) {
        this.topOperatorListString = topOperatorListString;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_id() {
        return destination_id;
    }

    public void setDestination_id(String destination_id) {
        this.destination_id = destination_id;
    }

    /**
     * Whenever the JSON string is non-null it is parsed again, so each call returns a fresh copy of
     * the list last given to setReco_list or saved. If the string is null, the field is returned
     * unchanged.
     */
    public ArrayList<ABTopOperatorList> getReco_list() {
        if (this.topOperatorListString != null) {
            Type type = new TypeToken<ArrayList<ABTopOperatorList>>() {
            }.getType();
            this.reco_list = new Gson().fromJson(this.topOperatorListString, type);
        }
        return this.reco_list;
    }

    public void setReco_list(ArrayList<ABTopOperatorList> reco_list) {
        this.reco_list = reco_list;
        // Serialising at once means getReco_list returns this list even before any save. A null
        // list is written as the JSON text null, which parses back to null.
        this.topOperatorListString = new Gson().toJson(reco_list);
    }

    @Override
    public long save() {
        // The timestamp is taken on every save, so storedTime shows the last write, not the first.
        storedTime = AppPreferences.getInstance().formatCurrentDateTime();
        // When reco_list is null, for example on a loaded record whose list was never read, the
        // stored string is kept as it is rather than cleared.
        if (this.reco_list != null) {
            this.topOperatorListString = new Gson().toJson(this.reco_list);
        }
        return super.save();
    }

}
