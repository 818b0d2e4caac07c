/*
 * Represents one selectable search filter, with a name, id, type and status strings, plus flags
 * for location and amenity selection. It extends SugarRecord, so filter choices can be stored in
 * the local database. The only logic is an equality check by filter id.
 */
package com.zensavel.mobile.hotels.datamodel;

import com.orm.SugarRecord;

/**
 * Sugar ORM maps these fields to table columns, so renaming a field changes the stored column.
 */
public class ABHotelsSearchFilter extends SugarRecord {

	private String filterName;
	private String filterId;
	private String filterStatus;
	private String filterType;
	private boolean is_locationSelected;
	private boolean is_amenitiesSelected;
	
	/**
	 * The left-side status is kept apart from filterStatus, and setting one never changes the
	 * other.
	 */
	private String leftFilterStatus;
	
	/**
	 * This overloads equals rather than overriding equals(Object). It runs only when a String is
	 * passed in, so collection methods such as contains keep using the inherited equals(Object).
	 * It calls equals on the argument, so a null argument throws NullPointerException. A null
	 * stored filterId returns false for any non-null argument.
	 */
	public boolean equals(String filterId) {
		if (filterId.equals(this.filterId)) {
			return true;
		} else {
			return false;
		}
	}

	public String getFilterId() {
		return filterId;
	}

	public String getFilterName() {
		return filterName;
	}

	public String getFilterStatus() {
		return filterStatus;
	}

	public String getFilterType() {
		return filterType;
	}

	public boolean isIs_amenitiesSelected() {
		return is_amenitiesSelected;
	}

	public boolean isIs_locationSelected() {
		return is_locationSelected;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public void setFilterStatus(String filterStatus) {
		this.filterStatus = filterStatus;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public void setIs_amenitiesSelected(boolean is_amenitiesSelected) {
		this.is_amenitiesSelected = is_amenitiesSelected;
	}

	public void setIs_locationSelected(boolean is_locationSelected) {
		this.is_locationSelected = is_locationSelected;
	}

	public String getLeftFilterStatus() {
		return leftFilterStatus;
	}

	public void setLeftFilterStatus(String leftFilterStatus) {
		this.leftFilterStatus = leftFilterStatus;
	}
}
