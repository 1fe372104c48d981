/*
 * Adapts PlaceOrderRequest to a checkout step that cannot be cancelled. Success advances the
 * checkout with NEXT, while failure and cancellation both go to the checkout manager's
 * handleError.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.xml.elektroskandia.ConfirmationResponse;

import java.util.concurrent.CancellationException;

public class PlaceOrderRequestWrapper extends CheckoutRequest<ConfirmationResponse> implements ResponseHandler<ConfirmationResponse> {

	/**
	 * Passed both to the base step and to the PlaceOrderRequest, so neither of them is
	 * cancellable.
	 */
	private static final boolean CANCELABLE = false;

	public PlaceOrderRequestWrapper(ActivityBase activity, SoneparSECheckoutManager checkoutManager, CheckoutState state) {
		super(activity, checkoutManager, state, CANCELABLE);
		setResponseHandler(this);
	}

	@Override
	public void sendRequest(ResponseHandler<ConfirmationResponse> responseHandler) {
		PlaceOrderRequest request = new PlaceOrderRequest(getContext(), responseHandler, (SoneparSECheckoutManager) getCheckoutManager(),
				CANCELABLE);
		request.execute((Void[]) null);
	}

	@Override
	public void onRequestCompleted(ConfirmationResponse summaryResponse) {
		// The response is not needed here, because PlaceOrderRequest has already stored it in the
		// manager before this runs.
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	@Override
	public void onRequestFailed(Exception exception) {
		// Unlike the ping step, there is no retry dialog; every error goes straight to the
		// manager.
		getCheckoutManager().handleError(this, exception);
	}

	@Override
	public void onRequestCancelled() {
		getCheckoutManager().handleError(this, new CancellationException());
	}

}
