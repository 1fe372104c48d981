/*
 * Fits PingRequest into the checkout flow as a CheckoutRequest step. It reads the tenant id when
 * it is built and then acts as the loader's response handler. A completed ping advances the
 * manager with NEXT, while failure and cancellation go to handleError.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;

import java.util.concurrent.CancellationException;

public class PingRequestWrapper extends CheckoutRequest<Void> implements ResponseHandler<Void>
{
	private int _tenantId;

	public PingRequestWrapper(ActivityBase activity,
			SoneparCheckoutManager checkoutManager,
			CheckoutState sourceState)
	{
		super(activity, checkoutManager, sourceState, true);
		
		// The tenant id is read once from the core service config, so every ping this wrapper
		// sends uses the value present at construction.
		_tenantId = App.getInstance().getCoreServiceConfig().getTenantId();

		this.setResponseHandler(this);
	}

	@Override
	protected void sendRequest(ResponseHandler<Void> responseHandler)
	{
		// This wrapper itself is handed to the loader as the handler that receives the outcome.
		PingRequest loader = new PingRequest(this.getContext(), _tenantId, this);
		loader.execute((Void[]) null);
	}

	// ----------------------------------------------------------------------------------
	// ResponseHandler Implementation
	// ----------------------------------------------------------------------------------

	@Override
	public void onRequestCompleted(Void result)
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
		// Cancellation reaches the manager as a CancellationException on the error path.
		this.getCheckoutManager().handleError(this, new CancellationException());
	}
}
