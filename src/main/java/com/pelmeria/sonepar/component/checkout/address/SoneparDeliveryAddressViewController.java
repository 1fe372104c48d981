/*
 * Gives the delivery address step a sorted list of the current user's addresses. The first call to
 * getAddressList wraps the user's address entities in a SoneparSortedAddressList and caches it in
 * the inherited _addressList field. Later calls return the cached list.
 */
package com.pelmeria.sonepar.component.checkout.address;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.address.DeliveryAddressModel;
import com.pelmeria.android.component.checkout.address.DeliveryAddressViewController;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.address.AddressList;
import com.pelmeria.sonepar.component.account.address.SoneparSortedAddressList;

public class SoneparDeliveryAddressViewController extends DeliveryAddressViewController 
{

	// ---------------------------------------
	// Interface [Overridden Methods]
	// ---------------------------------------
	@Override
	protected EntityList<Address> getAddressList()
	{
		// The list is built only while _addressList is null, so each call after the first returns
		// the same object.
		if(_addressList == null) 
		{
			
			AddressList addressList = getApp().getUser_2().getAddressList();
			EntityList<Address> addresses = null;
			
			// The sort comes from SoneparSortedAddressList, which is given the user's address
			// entities.
			addresses = new SoneparSortedAddressList(addressList.getEntityList());
			
			_addressList = addresses;
		}
		
		return _addressList;
	}
	
	// ---------------------------------------
	// Lifecycle [Construction]
	// ---------------------------------------
	public SoneparDeliveryAddressViewController(CheckoutManager checkoutManager,
			CheckoutState state, DeliveryAddressModel model) {
		super(checkoutManager, state, model);
	}

}
