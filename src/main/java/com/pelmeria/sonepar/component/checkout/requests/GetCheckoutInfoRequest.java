/*
 * Fetches checkout info from the checkout web service on a background loader, stores it in the
 * checkout manager and then reports the outcome to an optional response handler. execute() runs
 * doInBackground off the calling thread. Afterwards one of onPostExecute, onError or onCancelled
 * forwards to the handler, but only when the handler is not null.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;
import com.pelmeria.xml.wf.CheckoutInfo;
import com.pelmeria.xml.wf.OrderException;
import com.pelmeria.xml.wf.SessionExpiredException;

import java.io.IOException;

public class GetCheckoutInfoRequest extends SoneparCheckoutRequest<Void, Void, CheckoutInfo>
{
	private ResponseHandler<CheckoutInfo> _responseHandler;
	private SoneparCheckoutManager _checkoutManager;

	public GetCheckoutInfoRequest(Context context,
			ResponseHandler<CheckoutInfo> responseHandler,
			SoneparCheckoutManager checkoutManager)
	{
		super(context);

		_responseHandler = responseHandler;
		_checkoutManager = checkoutManager;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		// The value returned is the base cancel result. The checkout-info transport is told to
		// cancel whatever that result is, so a SOAP call already in flight can be stopped too.
		boolean result = super.cancel(mayInterruptIfRunning);

		TransportUtil.cancelAsync(this.getWebService().getGetCheckoutInfoTransport());

		return result;
	}

	@Override
	protected CheckoutInfo doInBackground(Void... params)
			throws RemoteException, IOException, OrderException,
			SessionExpiredException
	{
		User user = this.getApp().getUser_2();
		String sessionId = user.getSessionId();
		
		// The call sends the current user's session id together with the app's request context;
		// the declared checked exceptions pass straight out of this method.
		return this.getWebService().getCheckoutInfo(
				sessionId,
				this.getApp().getRequestContext()
		);		
		
	}

	@Override
	protected void onPostExecute(CheckoutInfo result)
	{
		super.onPostExecute(result);
		
		// The manager is updated before the handler runs, so a handler that moves the checkout on
		// already sees the new info. With a null handler only this update happens.
		_checkoutManager.updateCheckoutInfo(result);

		if (_responseHandler != null)
		{
			_responseHandler.onRequestCompleted(result);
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
