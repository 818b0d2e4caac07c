/*
 * Holds display text for one refund or pay-type entry: a logo value, a name, a title, three
 * subtitles, a description, a tag line and an isExceeded flag, all strings. No constructor is
 * declared, so Java supplies the no-argument one, and every field starts null until its setter is
 * called.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABRefundResponse implements Serializable {

	/**
	 * PayTypeLogo, PayTypeName, Title, Description and TagLine start with a capital letter, while
	 * their accessors use the usual getX and setX names.
	 */
	private String PayTypeLogo;
	private String PayTypeName;
	private String Title;
	private String subTitle;
	private String subTitle1;
	private String subTitle2;
	private String Description;
	private String TagLine;
	/**
	 * Kept as a String rather than a boolean, and no method here interprets its value.
	 */
	private String isExceeded;







	public String getDescription() {
		return Description;
	}
	public String getIsExceeded() {
		return isExceeded;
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
	public String getSubTitle1() {
		return subTitle1;
	}
	public String getSubTitle2() {
		return subTitle2;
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
	public void setPayTypeLogo(String paytypelogo) {
		this.PayTypeLogo = paytypelogo;
	}
	public void setPayTypeName(String paytypename) {
		this.PayTypeName = paytypename;
	}
	public void setSubTitle(String subtitle) {
		this.subTitle = subtitle;
	}
	public void setSubTitle1(String subtitle1) {
		this.subTitle1 = subtitle1;
	}
	public void setSubTitle2(String subtitle2) {
		this.subTitle2 = subtitle2;
	}
	public void setTagLine(String tagline) {
		this.TagLine = tagline;
	}
	public void setTitle(String title) {
		this.Title = title;
	}




}
