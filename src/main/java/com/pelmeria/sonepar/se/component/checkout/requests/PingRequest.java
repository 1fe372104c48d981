/*
 * Runs a single ping of the checkout web service for one tenant in the background and reports the
 * outcome to an optional ResponseHandler. The constructor stores the tenant id and the handler,
 * doInBackground makes the call, and the completion, error and cancellation hooks each pass the
 * outcome to the handler when it is not null.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.xml.elektroskandia.CheckoutPortType;

public class PingRequest extends SoneparSECheckoutRequest<Void, Void, Void> {

	private ResponseHandler<Void> _responseHandler;
	private int _tenantId;

	public PingRequest(Context context, int tenantId, ResponseHandler<Void> responseHandler) {
		super(context);
		_responseHandler = responseHandler;
		_tenantId = tenantId;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = super.cancel(mayInterruptIfRunning);
		CheckoutPortType webService = getWebService();
		// Besides the task's own cancellation, this cancels the ping transport of the same web
		// service instance that doInBackground uses. The returned flag is only the super call's
		// result.
		TransportUtil.cancelAsync(webService.getPingTransport());
		return result;
	}

	@Override
	protected Void doInBackground(Void... params) throws Exception {
		CheckoutPortType webService = getWebService();
		int tenantId = _tenantId;
		webService.ping(tenantId);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (_responseHandler != null) {
			_responseHandler.onRequestCompleted(null);
		}
	}

	@Override
	protected void onError(Exception exception) {
		super.onError(exception);
		if (_responseHandler != null) {
			_responseHandler.onRequestFailed(exception);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (_responseHandler != null) {
			_responseHandler.onRequestCancelled();
		}
	}

}
