/*
 * Orders addresses so that the one whose id equals the configured first id sorts before the
 * others, and the rest sort by town, ignoring case.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.util.EqualsUtil;

import java.util.Comparator;

public class AddressSorter implements Comparator<Address>
{
	protected IdentByteArray _firstAddressId;

	@Override
	public int compare(Address address1, Address address2)
	{
		int ret = 0;
		IdentByteArray id1 = address1.getId();
		IdentByteArray id2 = address2.getId();
		if (EqualsUtil.equals(id1, _firstAddressId))
		{
			ret = -1;
		}
		else
		if (EqualsUtil.equals(id2, _firstAddressId))
		{
			ret = 1;
		}
		else
		{
			PostalAddress postalAddr1 = address1.getPostalAddress();
			PostalAddress postalAddr2 = address2.getPostalAddress();
			// If either postal address or either town is missing, the pair compares as equal (0).
			if (postalAddr1 != null && postalAddr2 != null)
			{
				String town1 = postalAddr1.getTown();
				String town2 = postalAddr2.getTown();
				if (town1 != null && town2 != null)
				{
					ret = town1.compareToIgnoreCase(town2);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Set by SortedAddressList from the user's default delivery address id.
	 */
	public void setFirstAddressId(IdentByteArray firstAddressId)
	{
		_firstAddressId = firstAddressId;
	}
}
