/*
 * Holds a payment response as plain strings plus a list of saved cards, filled by the 20-argument
 * constructor or field by field through setters, and read back through getters. Six fields
 * (message, api, reference, amount, gateway_url and the saved cards) have no setter, so the full
 * constructor is the only shown way to set them. Five others (order, primeId, clientAuthToken,
 * final_payment_amount, statusCode) are left out of that constructor and need their setters. No
 * method checks or converts any value.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so Java serialization of an instance that holds saved cards also needs
 * ABSavedCardType to be serializable.
 */
public class ABPaymentResponse implements Serializable {

	private String status;
	private String message;
	private String order_id;
	private String api;
	private String reference;
	private String rtn_api;
	private String amount;
	/**
	 * finalPaymentAmount and final_payment_amount are separate fields with separate accessors:
	 * setting one leaves the other unchanged, and the full constructor fills only
	 * finalPaymentAmount.
	 */
	private String finalPaymentAmount;
	private String gateway_url;
	private String access_token;
	private String data;
	private String check_sum;
	private String apiEndPoint;
	private String hash;
	private String udf1;
	private String udf2;
	private String udf3;
	private String udf4;
	private String merchantKey;
	private String order;
	private String primeId;
	private String clientAuthToken;
	private String final_payment_amount;
	/**
	 * Unlike the other fields, this name starts with a capital letter. Its getter returns this
	 * same list object, so changes a caller makes to it show up in this response.
	 */
	private ArrayList<ABSavedCardType> SavedCards;

	/**
	 * Leaves every field null until setters are called.
	 */
	public ABPaymentResponse() {
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getAmount() {
		return amount;
	}

	public String getApi() {
		return api;
	}

	public String getApiEndPoint() {
		return apiEndPoint;
	}

	public String getCheck_sum() {
		return check_sum;
	}

	public String getClientAuthToken() {
		return clientAuthToken;
	}

	public String getData() {
		return data;
	}

	public String getFinalPaymentAmount() {
		return finalPaymentAmount;
	}

	public String getFinal_payment_amount() {
		return final_payment_amount;
	}

	/**
	 * Reads the gateway_url field; the accessor name drops the underscore that the field uses.
	 */
	public String getGatewayUrl() {
		return gateway_url;
	}

	public String getHash() {
		return hash;
	}

	public String getMerchantKey() {
		return merchantKey;
	}

	public String getMessage() {
		return message;
	}

	public String getOrder() {
		return order;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPrimeId() {
		return primeId;
	}

	public String getReference() {
		return reference;
	}

	public String getRtn_api() {
		return rtn_api;
	}

	public ArrayList<ABSavedCardType> getSavedCards() {
		return SavedCards;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * statusCode is declared further down, beside its setter; Java allows the use before the
	 * declaration.
	 */
	public String getStatusCode() {
		return statusCode;
	}

	public String getUdf1() {
		return udf1;
	}

	public String getUdf2() {
		return udf2;
	}

	public String getUdf3() {
		return udf3;
	}

	public String getUdf4() {
		return udf4;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setApiEndPoint(String apiEndPoint) {
		this.apiEndPoint = apiEndPoint;
	}

	public void setCheck_sum(String check_sum) {
		this.check_sum = check_sum;
	}

	public void setClientAuthToken(String clientAuthToken) {
		this.clientAuthToken = clientAuthToken;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setFinalPaymentAmount(String finalPaymentAmount) {
		this.finalPaymentAmount = finalPaymentAmount;
	}

	public void setFinal_payment_amount(String final_payment_amount) {
		this.final_payment_amount = final_payment_amount;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setMerchantKey(String merchantKey) {
		this.merchantKey = merchantKey;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPrimeId(String primeId) {
		this.primeId = primeId;
	}

	public void setRtn_api(String rtn_api) {
		this.rtn_api = rtn_api;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String statusCode;

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setUdf1(String udf1) {
		this.udf1 = udf1;
	}

	public void setUdf2(String udf2) {
		this.udf2 = udf2;
	}

	public void setUdf3(String udf3) {
		this.udf3 = udf3;
	}

	public void setUdf4(String udf4) {
		this.udf4 = udf4;
	}

	/**
	 * Assigns the 19 strings and the card list in parameter order, while order, primeId,
	 * clientAuthToken, final_payment_amount and statusCode stay null. Because so many adjacent
	 * parameters are Strings, swapping two arguments still compiles.
	 */
	public ABPaymentResponse(String status, String message, String order_id, String api, String reference, String rtn_api, String amount, String finalPaymentAmount, String gateway_url, String access_token, String data, String check_sum, String apiEndPoint, String hash, String udf1, String udf2, String udf3, String udf4, String merchantKey, ArrayList<ABSavedCardType> savedCards) {
		this.status = status;
		this.message = message;
		this.order_id = order_id;
		this.api = api;
		this.reference = reference;
		this.rtn_api = rtn_api;
		this.amount = amount;
		this.finalPaymentAmount = finalPaymentAmount;
		this.gateway_url = gateway_url;
		this.access_token = access_token;
		this.data = data;
		this.check_sum = check_sum;
		this.apiEndPoint = apiEndPoint;
		this.hash = hash;
		this.udf1 = udf1;
		this.udf2 = udf2;
		this.udf3 = udf3;
		this.udf4 = udf4;
		this.merchantKey = merchantKey;
		// Stores the caller's list itself, not a copy.
		SavedCards = savedCards;
	}


}
