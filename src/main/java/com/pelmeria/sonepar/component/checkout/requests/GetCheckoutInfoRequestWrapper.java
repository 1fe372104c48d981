/*
 * Fits GetCheckoutInfoRequest into the checkout flow as a CheckoutRequest step. sendRequest builds
 * and starts the loader, and this class turns the loader's outcome into a call on the checkout
 * manager. Success advances the flow with NEXT, while failure and cancellation both go to
 * handleError.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;
import com.pelmeria.xml.wf.CheckoutInfo;

import java.util.concurrent.CancellationException;

public class GetCheckoutInfoRequestWrapper extends CheckoutRequest<CheckoutInfo>
		implements ResponseHandler<CheckoutInfo>
{
	public GetCheckoutInfoRequestWrapper(ActivityBase activity,
			SoneparCheckoutManager checkoutManager, CheckoutState sourceState)
	{
		super(activity, checkoutManager, sourceState, true);

		// Registers this wrapper with the base request as its own response handler.
		this.setResponseHandler(this);
	}

	@Override
	public void sendRequest(ResponseHandler<CheckoutInfo> responseHandler)
	{
		//
		// Our loader will handle request execution
		//
		GetCheckoutInfoRequest loader = new GetCheckoutInfoRequest(this.getContext(), responseHandler, (SoneparCheckoutManager) this.getCheckoutManager());
		// The loader takes no parameters, hence the null Void array; no reference to the loader is
		// kept here.
		loader.execute((Void[]) null);
	}

	// ----------------------------------------------------------------------------------
	// ResponseHandler Implementation
	// ----------------------------------------------------------------------------------

	@Override
	public void onRequestCompleted(CheckoutInfo result)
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
		// Cancellation becomes a CancellationException, so the manager handles it on the same
		// error path as a failed call.
		this.getCheckoutManager().handleError(this, new CancellationException());
	}

}
