/*
 * A purchase message with a transaction id, revenue, and optional tax and shipping amounts, all
 * serialized. It extends AnalyticsMessage directly, so it has no category, context or action.
 */
package com.pelmeria.android.service.analytics.model;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class Transaction extends AnalyticsMessage {

	@SerializableField(position = 0, type = 6)
	private int _transactionId;

	@SerializableField(position = 1, type = 12)
	private double _revenue;

	@SerializableField(position = 2, optional = true, type = 12)
	private Double _tax;

	@SerializableField(position = 3, optional = true, type = 12)
	private Double _shipping;

	public Transaction() {
		super();
	}

	/**
	 * A null tax or shipping means the amount is absent, which the optional serialized fields
	 * allow.
	 */
	public Transaction(int transactionId, double revenue, Double tax, Double shipping) {
		super();
		_transactionId = transactionId;
		_revenue = revenue;
		_tax = tax;
		_shipping = shipping;
	}

	public int getTransactionId() {
		return _transactionId;
	}

	public void setTransactionId(int transactionId) {
		_transactionId = transactionId;
	}

	public double getRevenue() {
		return _revenue;
	}

	public void setRevenue(double revenue) {
		_revenue = revenue;
	}

	public Double getTax() {
		return _tax;
	}

	public void setTax(Double tax) {
		_tax = tax;
	}

	public Double getShipping() {
		return _shipping;
	}

	public void setShipping(Double shipping) {
		_shipping = shipping;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Starts with the base session flag and timestamp, then prints tax and shipping even when
		// they are null.
		sb.append("Transaction [").append(super.toString());
		sb.append(", _transactionId=").append(_transactionId);
		sb.append(", _revenue=").append(_revenue);
		sb.append(", _tax=").append(_tax);
		sb.append(", _shipping=").append(_shipping);
		sb.append("]");
		return sb.toString();
	}

}
