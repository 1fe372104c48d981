/*
 * Adds two optional string fields to an order's serialized fields, a consignment and an order
 * reference, both read-only through getters; SoneparSECoreServiceConfig registers it in place of
 * OrderFields.
 */
package com.pelmeria.sonepar.se.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.order.OrderFields;

public class SoneparSEOrderFields extends OrderFields {
	/**
	 * Positions 0 and 1 fix the serialized order of the two strings; either stays null if it is
	 * never filled.
	 */
	@SerializableField(position = 0, optional = true, type = 13)
	private String _consignment;
	@SerializableField(position = 1, optional = true, type = 13)
	private String _orderReference;

	/**
	 * Empty constructor for serialization
	 */
	public SoneparSEOrderFields() {
	}

	public String getConsignment() { return _consignment; 	}
	public String getOrderReference() {
		return _orderReference;
	}

	@Override
	public String toString() {
		return "SoneparSEOrderFields{" +
				"_consignment=" + _consignment +
				", _orderReference=" + _orderReference +
				'}';
	}
}
