/*
 * Base loader for the checkout requests. Each instance builds its own checkout service client from
 * the app's checkout URL, and subclasses reach that client and the app through the getters.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AsyncLoader;
import com.pelmeria.xml.wf.CheckoutPortType;

public abstract class SoneparCheckoutRequest<Params, Progress, Result> extends AsyncLoader<Params, Progress, Result>
{
	protected App _app = App.getInstance();

	protected CheckoutPortType _checkoutService;
	
	public SoneparCheckoutRequest(Context context)
	{
		super(context);
		
       	// The _app field initializer has already run after super(context), so the URL can be read
       	// from it here.
       	String checkoutServiceUrl = _app.getCheckoutURL();
       	_checkoutService = new CheckoutPortType(checkoutServiceUrl);
	}

	protected CheckoutPortType getWebService()
	{
		return _checkoutService;
	}
	
	protected App getApp()
	{
		return _app;
	}
}
