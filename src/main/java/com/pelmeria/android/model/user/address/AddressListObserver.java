package com.pelmeria.android.model.user.address;

import java.util.List;

/**
 * Interface definition for an object that can be notified when model data of an {@link AddressList} are available.
 */
public interface AddressListObserver
{
	/**
	 * Called with the complete list of addresses after each change.
	 */
	public void onAddressesUpdated(List<Address> addresses);
}
