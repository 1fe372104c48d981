/*
 * Places the order held in the checkout manager's model through the checkout web service on a
 * background loader. It sends the order along with the user's session, the model's checkout id,
 * the request context and the device. The SummaryResponse that comes back is stored in the manager
 * before the optional response handler is notified. Errors and cancellation are passed only to the
 * handler.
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

public class PlaceOrderRequest extends SoneparCheckoutRequest<Void, Void, SummaryResponse>
{
	private final static boolean LOG_DEBUG = false;

	private ResponseHandler<SummaryResponse> _responseHandler;
	private SoneparCheckoutManager _manager;

	public PlaceOrderRequest(Context context,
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

		// The place-order transport is cancelled whatever the base result was, so a pending SOAP
		// call can be stopped too.
		TransportUtil.cancelAsync(this.getWebService().getPlaceOrderTransport());

		return result;
	}

	@Override
	protected SummaryResponse doInBackground(Void... args)
			throws RemoteException, IOException, SessionExpiredException,
			OrderException
	{
		App app = this.getApp();
		User user = app.getUser_2();
		SoneparCheckoutModel model = _manager.getModel();

		SoneparOrder order = model.getOrder();
		String sessionId = user.getSessionId();
		// Unlike the summary request, this call also needs the model's current checkout id. It is
		// read when the background work runs, as the order is.
		String checkoutId = model.getCheckoutId().getId();
		RequestContext context = app.getRequestContext();
		Device device = app.getDevice();

		return this.getWebService().placeOrder(order, sessionId, checkoutId, context, device);
	}

	@Override
	protected void onPostExecute(SummaryResponse result)
	{
		super.onPostExecute(result);

		// The result is stored through the same manager update that GetSummaryRequest uses, and
		// this happens before the handler is told. A handler that advances the flow therefore sees
		// the placed order's summary.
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
