/*
 * Adapts PingRequest to a checkout step: it pings the checkout service for the app's configured
 * tenant and turns the outcome into checkout manager actions. The wrapper is its own
 * ResponseHandler. Success advances the checkout with NEXT, cancellation reports a
 * CancellationException, and failure shows a dialog that lets the user retry or give up.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;

import java.util.concurrent.CancellationException;

public class PingRequestWrapper extends CheckoutRequest<Void> implements ResponseHandler<Void> {

	private int _tenantId;

	public PingRequestWrapper(ActivityBase activity, SoneparSECheckoutManager checkoutManager, CheckoutState state) {
		super(activity, checkoutManager, state, true);
		// The tenant id is read once here, so every retry from the failure dialog pings the same
		// tenant.
		_tenantId = App.getInstance().getCoreServiceConfig().getTenantId();
		setResponseHandler(this);
	}

	@Override
	protected void sendRequest(ResponseHandler<Void> responseHandler) {
		PingRequest request = new PingRequest(getContext(), _tenantId, this);
		request.execute((Void[]) null);
	}

	@Override
	public void onRequestCompleted(Void response) {
		getCheckoutManager().next(this, CheckoutTransition.NEXT);
	}

	@Override
	public void onRequestFailed(final Exception exception) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error);
		// Every failure gets the no-network message, whatever the exception type.
		String message = getContext().getString(R.string.no_network_connection);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				execute();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel passes the exception from the failed ping to the manager's error
				// handling. The exception is declared final so this listener can capture it.
				getCheckoutManager().handleError(PingRequestWrapper.this, exception);
			}
		});

		getActivity().showDialog(builder.create());
	}

	@Override
	public void onRequestCancelled() {
		getCheckoutManager().handleError(this, new CancellationException());
	}

}
