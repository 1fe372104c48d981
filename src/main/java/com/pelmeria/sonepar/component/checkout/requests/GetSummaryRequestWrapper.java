/*
 * Fits GetSummaryRequest into the checkout flow as a CheckoutRequest step that registers itself as
 * its own response handler. A completed summary advances the manager with NEXT. Failures go to the
 * manager's handleError, and so does cancellation, as a CancellationException.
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

public class GetSummaryRequestWrapper extends CheckoutRequest<SummaryResponse> implements ResponseHandler<SummaryResponse>
{
	public GetSummaryRequestWrapper(ActivityBase activity, SoneparCheckoutManager checkoutManager, CheckoutState sourceState)
	{
		super(activity, checkoutManager, sourceState, true);
		
		// Registers this wrapper with the base request as its response handler.
		this.setResponseHandler(this);
	}

	@Override
	public void sendRequest(ResponseHandler<SummaryResponse> responseHandler)
	{
		// The constructor accepts only a SoneparCheckoutManager, and this cast relies on that.
		SoneparCheckoutManager manager = (SoneparCheckoutManager) this.getCheckoutManager();
		GetSummaryRequest loader = new GetSummaryRequest(this.getContext(), responseHandler, manager);
		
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
		// Cancellation is routed through handleError, so the manager treats it like any other
		// failure of this step.
		this.getCheckoutManager().handleError(this, new CancellationException());
	}
}
