/*
 * Describes one payment option as a record that Sugar ORM can store through its SugarRecord base:
 * a title, a sequence number, a payment mode, a subtitle, and a section subtitle with its color,
 * all kept as strings. It is built either empty and filled through setters, or in one call through
 * the six-argument constructor, and it is also Serializable.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABPaymentSeqOrder extends SugarRecord implements Serializable {
	private String title;
	private String seqNo;
	private String payment_mode;
	private String sub_title;
	private String section_sub_title;
	private String section_sub_title_color;

	/**
	 * Leaves every field null for filling through setters.
	 */
	public ABPaymentSeqOrder() {
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public String getSection_sub_title() {
		return section_sub_title;
	}

	public String getSection_sub_title_color() {
		return section_sub_title_color;
	}

	public String getSeqNo() {
		return seqNo;
	}

	/**
	 * Reads sub_title, and setSubtitle below writes it, under the accessor name Subtitle, so the
	 * accessor and field names differ.
	 */
	public String getSubtitle() {
		return sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}

	public void setSection_sub_title(String section_sub_title) {
		this.section_sub_title = section_sub_title;
	}

	public void setSection_sub_title_color(String section_sub_title_color) {
		this.section_sub_title_color = section_sub_title_color;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public void setSubtitle(String subtitle) {
		this.sub_title = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ABPaymentSeqOrder(String title, String seqNo, String payment_mode, String subtitle, String section_sub_title, String section_sub_title_color) {
		this.title = title;
		this.seqNo = seqNo;
		this.payment_mode = payment_mode;
		sub_title = subtitle;
		this.section_sub_title = section_sub_title;
		this.section_sub_title_color = section_sub_title_color;
	}

}
