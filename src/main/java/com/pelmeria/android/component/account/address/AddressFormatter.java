/*
 * Contract for turning an address into display text for lists.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.model.user.address.Address;

public interface AddressFormatter
{
	public CharSequence format(Address address);
}
