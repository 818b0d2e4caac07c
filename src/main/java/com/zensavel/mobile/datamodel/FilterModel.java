/*
 * Holds one filter entry, with its identifiers, its rating and time texts, and whether it expands,
 * all as Strings and with no logic.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class FilterModel implements Serializable {

/**
 * The first five fields have no setters, so only the five-argument constructor sets them. The last
 * four have no constructor parameters, so only their setters set them, and each way of building an
 * instance leaves the other group null.
 */
private String filterID,filterName,isExpandable, boardingListMapId,droppingListMapId, noOfRatings,rating,noOfRatingsText,startTimeTwfFormat;

public FilterModel() {
}
public String getBoardingListMapId() {
	return boardingListMapId;
}
public String getDroppingListMapId() {
	return droppingListMapId;
}
public String getFilterID() {
	return filterID;
}

public String getFilterName() {
	return filterName;
}

public String getIsExpandable() {
	return isExpandable;
}
public String getNoOfRatings() {
	return noOfRatings;
}
public String getNoOfRatingsText() {
	return noOfRatingsText;
}
public String getRating() {
	return rating;
}
public String getStartTimeTwfFormat() {
	return startTimeTwfFormat;
}
public void setNoOfRatings(String noOfRatings) {
	this.noOfRatings = noOfRatings;
}
public void setNoOfRatingsText(String noOfRatingsText) {
	this.noOfRatingsText = noOfRatingsText;
}
public void setRating(String rating) {
	this.rating = rating;
}
public void setStartTimeTwfFormat(String startTimeTwfFormat) {
	this.startTimeTwfFormat = startTimeTwfFormat;
}
/**
 * isExpandable is taken and kept as a String rather than a boolean, so its value is whatever the
 * caller supplies.
 */
public FilterModel(String filterID, String filterName, String isExpandable,
		String boardingListMapId, String droppingListMapId) {
	super();
	this.filterID = filterID;
	this.filterName = filterName;
	this.isExpandable = isExpandable;
	this.boardingListMapId = boardingListMapId;
	this.droppingListMapId = droppingListMapId;
}

}
