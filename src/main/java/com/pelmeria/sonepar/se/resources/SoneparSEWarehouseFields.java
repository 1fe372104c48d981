/*
 * Adds a vendor-warehouse flag to serialized warehouse fields. Unlike the other SE field classes,
 * it lets code change the flag through a setter. SoneparSECoreServiceConfig registers it in place
 * of WarehouseFields.
 */
package com.pelmeria.sonepar.se.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.shop.WarehouseFields;

public class SoneparSEWarehouseFields extends WarehouseFields {
	@SerializableField(position = 0, type = 0)
	private boolean _vendorWarehouse;

	/**
	 * Empty constructor for serialization
	 */
	public SoneparSEWarehouseFields() {
	}

	public boolean isVendorWarehouse() { return _vendorWarehouse; }
	public void setVendorWarehouse(boolean _modified) { this._vendorWarehouse = _modified; }

	@Override
	public String toString() {
		return "SoneparSEWarehouseFields{" +
				"_vendorWarehouse=" + _vendorWarehouse +
				'}';
	}
}
