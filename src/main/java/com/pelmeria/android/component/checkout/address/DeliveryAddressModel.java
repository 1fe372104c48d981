package com.pelmeria.android.component.checkout.address;

import com.pelmeria.android.ifxcore.identifier.IdentByteArray;

/**
 * Holds the id of the delivery address chosen in checkout; null means none has been chosen.
 */
public interface DeliveryAddressModel
{
	/**
	 * Null until the address step continues with a selected address.
	 */
	public IdentByteArray getSelectedDeliveryAddressId();
	public void setSelectedDeliveryAddressId(IdentByteArray selectedDeliveryAddressId);
}
