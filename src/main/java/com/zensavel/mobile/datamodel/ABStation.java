/*
 * Stores a station id and name as a record persisted through the Sugar ORM base class SugarRecord.
 * stationUrl and updateRequired are marked @Ignore, so only the id and name are persisted, while
 * all four can still be set and read in memory.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class ABStation extends SugarRecord implements Serializable{

	private String stationId;
	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	private String stationName;

	@Ignore
	private String stationUrl;

	@Ignore
	private String updateRequired;

	public String getStationUrl() {
		return stationUrl;
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public String getUpdateRequired() {
		return updateRequired;
	}

	public void setUpdateRequired(String updateRequired) {
		this.updateRequired = updateRequired;
	}

	/**
	 * Overloads equals with a String parameter instead of overriding equals(Object), so
	 * collections and Object-typed calls do not use it. It returns true only when the argument
	 * equals stationId; a null argument throws NullPointerException, and a null stationId gives
	 * false.
	 */
	public boolean equals(String stationId) {
		if(stationId.equals(this.stationId)){
			return true;
		}

		return false;
	}

	public ABStation(String stationId, String stationName) {
		this.stationId = stationId;
		this.stationName = stationName;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public ABStation() {
	}
}
