/*
 * Keeps a sorted view of an address list in which the user's default delivery address comes first
 * and the rest follow by town.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.UserObserver;
import com.pelmeria.android.model.user.address.Address;

public class SortedAddressList extends EntityList<Address> implements UserObserver
{
	/**
	 * Initialized after the superclass constructor returns, so it is set before setComparator uses
	 * it.
	 */
	private AddressSorter _sorter = App.getInstance().getComponentFactory().createAddressSorter();
	
	public SortedAddressList(EntityList<Address> addressList)
	{
		super(addressList);
		setComparator(_sorter);
		User user = App.getInstance().getUser_2();
		user.addObserver(this, true);
	}

	@Override
	public void onUserUpdated(User user)
	{
		IdentByteArray defaultDeliveryAddressId = user.getDefaultDeliveryAddressId();
		// The sorter must learn the new first id before the entities are refreshed, so that the
		// new order uses it.
		_sorter.setFirstAddressId(defaultDeliveryAddressId);
		updateEntitiesAndNotify();
	}

}
