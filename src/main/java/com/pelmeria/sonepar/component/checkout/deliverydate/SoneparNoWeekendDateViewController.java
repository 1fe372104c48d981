/*
 * A delivery date step that keeps the base date controller's behaviour and overrides only the
 * validator factory.
 */
package com.pelmeria.sonepar.component.checkout.deliverydate;

import com.pelmeria.android.common.datepicker.DateValidator;
import com.pelmeria.android.common.datepicker.NoWeekendFutureDateValidator;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.deliverydate.DateViewController;
import com.pelmeria.android.component.checkout.deliverydate.DeliveryDateModel;

public class SoneparNoWeekendDateViewController extends DateViewController 
{

	public SoneparNoWeekendDateViewController(CheckoutManager checkoutManager,
			CheckoutState state, DeliveryDateModel model) {
		super(checkoutManager, state, model);
		
	}

	/**
	 * Returns a new NoWeekendFutureDateValidator on each call, in place of the validator the base
	 * class would otherwise create.
	 */
	@Override
	protected DateValidator createDateValidator() {
		
		return new NoWeekendFutureDateValidator();
	}

}
