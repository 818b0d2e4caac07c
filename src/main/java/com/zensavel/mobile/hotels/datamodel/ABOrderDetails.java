/*
 * Holds an order reference and its amount, both as unparsed strings.
 */
package com.zensavel.mobile.hotels.datamodel;

public class ABOrderDetails {
	private String amount;
	private String order;
	
	public String getAmount() {
		return amount;
	}
	public String getOrder() {
		return order;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
}
