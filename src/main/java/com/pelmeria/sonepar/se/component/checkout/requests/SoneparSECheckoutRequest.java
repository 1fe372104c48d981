/*
 * Base for the checkout background requests. Each instance creates its own CheckoutPortType from
 * the app's checkout URL when it is constructed, and getWebService returns that one instance, so a
 * request's cancel and doInBackground act on the same service object.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AsyncLoader;
import com.pelmeria.xml.elektroskandia.CheckoutPortType;

public abstract class SoneparSECheckoutRequest<Params, Progress, Result> extends AsyncLoader<Params, Progress, Result> {

	protected App _app = App.getInstance();
	protected CheckoutPortType _checkoutService;

	public SoneparSECheckoutRequest(Context context) {
		super(context);
		String url = _app.getCheckoutURL();
		_checkoutService = new CheckoutPortType(url);
	}

	protected CheckoutPortType getWebService() {
		return _checkoutService;
	}

	protected App getApp() {
		return _app;
	}

}
