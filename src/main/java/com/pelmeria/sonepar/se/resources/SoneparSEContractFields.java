/*
 * Holds one extra contract field, an invoice reference, filled through its serialization
 * annotation and read through a getter and toString; SoneparSECoreServiceConfig registers this
 * class in place of ContractFields.
 */
package com.pelmeria.sonepar.se.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.contract.ContractFields;

public class SoneparSEContractFields extends ContractFields {
	/**
	 * The class has no setter for this field, and it is marked optional in its annotation.
	 */
	@SerializableField(position = 0, optional = true, type = 13)
	private String _invoiceReference;

	/**
	 * Empty constructor for serialization
	 */
	public SoneparSEContractFields() {
	}

	public String getInvoiceReference() {
		return _invoiceReference;
	}

	@Override
	public String toString() {
		return "SoneparSEContractFields{" +
				"_invoiceReference=" + _invoiceReference +
				'}';
	}
}
