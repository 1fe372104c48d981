/*
 * Sends a ping carrying a tenant id to the checkout web service on a background loader. It reports
 * success, failure or cancellation to an optional response handler. No data comes back, so
 * completion carries null.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;

public class PingRequest extends SoneparCheckoutRequest<Void, Void, Void>
{
	private ResponseHandler<Void> _responseHandler;
	private int _tenantId;

	public PingRequest(Context context, int tenantId, ResponseHandler<Void> responseHandler)
	{
		super(context);

		_responseHandler = responseHandler;
		_tenantId = tenantId;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		boolean result = super.cancel(mayInterruptIfRunning);

		// The ping transport is cancelled whatever the base result, so a SOAP call that is still
		// pending can be stopped.
		TransportUtil.cancelAsync(this.getWebService().getPingTransport());

		return result;
	}

	@Override
	protected Void doInBackground(Void... args) throws Exception
	{
		// Only finishing without an exception matters here; the task result is always null.
		this.getWebService().ping(_tenantId);
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		if (_responseHandler != null)
		{
			_responseHandler.onRequestCompleted(null);
		}
	}
	
	@Override
	protected void onError(Exception exception)
	{
		super.onError(exception);

		if (_responseHandler != null)
		{
			_responseHandler.onRequestFailed(exception);
		}
	}
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		
		if (_responseHandler != null)
		{
			_responseHandler.onRequestCancelled();
		}
	}
}
