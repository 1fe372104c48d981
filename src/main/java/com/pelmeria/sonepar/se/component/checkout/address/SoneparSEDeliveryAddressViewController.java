package com.pelmeria.sonepar.se.component.checkout.address;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.address.DeliveryAddressModel;
import com.pelmeria.sonepar.component.checkout.address.SoneparDeliveryAddressViewController;

/**
 * Delivery address step of the SE checkout; lists the addresses in the Sonepar order.
 */
public class SoneparSEDeliveryAddressViewController extends SoneparDeliveryAddressViewController {

	public SoneparSEDeliveryAddressViewController(CheckoutManager checkoutManager,
			CheckoutState state, DeliveryAddressModel model) {
		// Adds nothing to the Sonepar controller: the model and state pass through unchanged, and
		// the list and its order come from the superclass.
		super(checkoutManager, state, model);
	}

}
