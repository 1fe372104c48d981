/*
 * Asks the checkout web service for an order summary on a background loader. It sends the order
 * held in the manager's model along with the user's session, the request context and the device. A
 * successful response is stored in the manager before the optional response handler is told of it.
 * Errors and cancellation are passed only to the handler, and only when it is set.
 */
package com.pelmeria.sonepar.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutManager;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutModel;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;
import com.pelmeria.xml.wf.OrderException;
import com.pelmeria.xml.wf.SessionExpiredException;
import com.pelmeria.xml.wf.SoneparOrder;
import com.pelmeria.xml.wf.SummaryResponse;

import java.io.IOException;

public class GetSummaryRequest extends SoneparCheckoutRequest<Void, Void, SummaryResponse>
{
	private ResponseHandler<SummaryResponse> _responseHandler;
	private SoneparCheckoutManager _manager;

	public GetSummaryRequest(Context context,
			ResponseHandler<SummaryResponse> responseHandler,
			SoneparCheckoutManager manager)
	{
		super(context);

		_responseHandler = responseHandler;
		_manager = manager;
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		boolean result = super.cancel(mayInterruptIfRunning);

		// The summary transport is cancelled whatever the base cancel returned, so a pending SOAP
		// call can be stopped as well as the task.
		TransportUtil.cancelAsync(this.getWebService().getGetSummaryTransport());

		return result;
	}

	@Override
	protected SummaryResponse doInBackground(Void... args)
			throws RemoteException, IOException, SessionExpiredException,
			OrderException
	{
		App app = this.getApp();
		User user = app.getUser_2();
		// The order is read from the model when the background work runs, not when the request is
		// built, so edits made between construction and execution are sent.
		SoneparCheckoutModel model = _manager.getModel();
		
		SoneparOrder order = model.getOrder();
		String sessionId = user.getSessionId();
		RequestContext context = app.getRequestContext();
		Device device = app.getDevice();
		
		return this.getWebService().getSummary(order, sessionId, context, device);
	}

	@Override
	protected void onPostExecute(SummaryResponse result)
	{
		super.onPostExecute(result);
		
		// The response is stored in the manager before the handler runs, so a handler that
		// advances the flow finds it in place. A null handler still gets this update.
		_manager.updateSummaryResponse(result);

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
