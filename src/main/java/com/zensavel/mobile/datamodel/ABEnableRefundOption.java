/*
 * Groups the refund choices for a cancellation: three enable flags kept as Strings, a UPI name and
 * id, and a list of ABCancelRefundOptions entries. Extending SugarRecord lets it be stored through
 * Sugar ORM. Java serialization of it also serializes every entry in the list, which works because
 * ABCancelRefundOptions is Serializable.
 */
package com.zensavel.mobile.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class ABEnableRefundOption extends SugarRecord implements Serializable {

	private String enableAbhicash;
	private String enableOMP;
	private String enableUPI;
	private String upiName;
	private String upiId;
	/**
	 * The getter and setter hand back and store this same list reference without copying, so edits
	 * to a returned list change this object; it is null until setRefundOptions is called.
	 */
	private ArrayList<ABCancelRefundOptions> refundOptions;

	public ABEnableRefundOption() {
	}

	public String getEnableAbhicash() {
		return enableAbhicash;
	}

	public String getEnableOMP() {
		return enableOMP;
	}

	public String getEnableUPI() {
		return enableUPI;
	}
	public ArrayList<ABCancelRefundOptions> getRefundOptions() {
		return refundOptions;
	}
	public String getUpiId() {
		return upiId;
	}
	public String getUpiName() {
		return upiName;
	}
	public void setEnableAbhicash(String enableAbhicash) {
		this.enableAbhicash = enableAbhicash;
	}
	public void setEnableOMP(String enableOMP) {
		this.enableOMP = enableOMP;
	}
	public void setEnableUPI(String enableUPI) {
		this.enableUPI = enableUPI;
	}
	public void setRefundOptions(ArrayList<ABCancelRefundOptions> refundOptions) {
		this.refundOptions = refundOptions;
	}
	public void setUpiId(String upiId) {
		this.upiId = upiId;
	}
	public void setUpiName(String upiName) {
		this.upiName = upiName;
	}

}
