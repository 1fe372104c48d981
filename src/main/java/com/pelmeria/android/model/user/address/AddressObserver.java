/*
 * Callback that Address.Observable invokes with the updated address model.
 */
package com.pelmeria.android.model.user.address;

public interface AddressObserver
{
	public void onAddressUpdated(Address address);
}
