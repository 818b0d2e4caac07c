/*
 * Plain holder of the strings that describe one refund option: display texts, a logo reference,
 * the order it belongs to and an exceeded flag. Extending SugarRecord lets instances be saved to
 * and read from a local SQLite table through Sugar ORM. Serializable lets them pass through Java
 * serialization.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABCancelRefundOptions extends SugarRecord implements Serializable {

	private String PayTypeName;
	private String PayTypeLogo;
	private String Title;
	private String subTitle;
	private String TagLine;
	private String Description;
	private String order_no;
	/**
	 * isExceeded is a String rather than a boolean, so callers compare its text, and it is null
	 * until setIsExceeded is called.
	 */
	private String isExceeded;

	/**
	 * Sugar ORM builds records through this no-argument constructor, and every field starts null.
	 */
	public ABCancelRefundOptions() {
	}
	public String getDescription() {
		return Description;
	}
	public String getIsExceeded() {
		return isExceeded;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getPayTypeLogo() {
		return PayTypeLogo;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public String getSubTitle() {
		return subTitle;
	}
	public String getTagLine() {
		return TagLine;
	}
	public String getTitle() {
		return Title;
	}
	
	public void setDescription(String description) {
		Description = description;
	}

	public void setIsExceeded(String isExceeded) {
		this.isExceeded = isExceeded;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPayTypeLogo(String payTypeLogo) {
		PayTypeLogo = payTypeLogo;
	}

	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTagLine(String tagLine) {
		TagLine = tagLine;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
