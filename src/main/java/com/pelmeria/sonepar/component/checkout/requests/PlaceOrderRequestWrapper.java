/*
 * Fits PlaceOrderRequest into the checkout flow as a CheckoutRequest step that is also its own
 * response handler. A successful placement advances the manager with NEXT. Failures go to
 * handleError, and so does cancellation, as a CancellationException.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;
import com.pelmeria.xml.wf.SummaryResponse;

import java.util.concurrent.CancellationException;

public class PlaceOrderRequestWrapper extends
		CheckoutRequest<SummaryResponse> implements
		ResponseHandler<SummaryResponse>
{
	public PlaceOrderRequestWrapper(ActivityBase activity,
			SoneparCheckoutManager checkoutManager, CheckoutState sourceState)
	{
		super(activity, checkoutManager, sourceState, true);

		// Registers this wrapper with the base request as its response handler.
		this.setResponseHandler(this);
	}

	@Override
	public void sendRequest(ResponseHandler<SummaryResponse> responseHandler)
	{
		// The cast relies on the constructor taking only a SoneparCheckoutManager.
		SoneparCheckoutManager manager = (SoneparCheckoutManager) this
				.getCheckoutManager();
		PlaceOrderRequest loader = new PlaceOrderRequest(this.getContext(),
				responseHandler, manager);

		loader.execute((Void[]) null);
	}

	// ----------------------------------------------------------------------------------
	// ResponseHandler Implementation
	// ----------------------------------------------------------------------------------

	@Override
	public void onRequestCompleted(SummaryResponse result)
	{
		this.getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	@Override
	public void onRequestFailed(Exception exception)
	{
		this.getCheckoutManager().handleError(this, exception);
	}

	@Override
	public void onRequestCancelled()
	{
		// Cancellation is reported as an error, so the manager deals with it on the same path as a
		// failed placement.
		this.getCheckoutManager().handleError(this, new CancellationException());
	}
}
