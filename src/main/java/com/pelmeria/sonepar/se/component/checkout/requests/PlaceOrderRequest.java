/*
 * Submits the current checkout's purchase order to the checkout web service in the background and
 * returns the service's ConfirmationResponse. doInBackground takes the order from the manager's
 * model and adds the user's session id, the checkout id, the request context, the current time and
 * the device, then calls placeOrder. On success, onPostExecute first stores the response in the
 * manager and then notifies the optional handler. Errors and cancellation go only to the handler.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutModel;
import com.pelmeria.xml.elektroskandia.CheckoutPortType;
import com.pelmeria.xml.elektroskandia.ConfirmationResponse;
import com.pelmeria.xml.elektroskandia.ElektroskandiaPurchaseOrder;
import com.pelmeria.xml.elektroskandia.OrderException;
import com.pelmeria.xml.elektroskandia.SessionExpiredException;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

public class PlaceOrderRequest extends SoneparSECheckoutRequest<Void, Void, ConfirmationResponse> {

	private static final boolean LOG_DEBUG = false;

	private ResponseHandler<ConfirmationResponse> _responseHandler;
	private SoneparSECheckoutManager _manager;

	public PlaceOrderRequest(Context context, ResponseHandler<ConfirmationResponse> responseHandler, SoneparSECheckoutManager manager, boolean cancelable) {
		super(context);
		// The caller decides whether the task may be cancelled; the wrapper in this package passes
		// false.
		this.setCancelable(cancelable);
		_responseHandler = responseHandler;
		_manager = manager;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = super.cancel(mayInterruptIfRunning);
		CheckoutPortType webService = getWebService();
		// Cancels the place-order transport of the same service instance used by doInBackground,
		// in addition to the task's own cancellation.
		TransportUtil.cancelAsync(webService.getPlaceOrderTransport());
		return result;
	}

	@Override
	protected ConfirmationResponse doInBackground(Void... params) throws RemoteException, IOException, SessionExpiredException,
			OrderException, ConcurrentModificationException {
		App app = getApp();
		User user = app.getUser_2();

		SoneparSECheckoutModel model = _manager.getModel();
		ElektroskandiaPurchaseOrder purchaseOrder = model.getOrder();

		// The user, the model and its checkout id must be non-null; a null here throws a
		// NullPointerException out of doInBackground.
		String sessionId = user.getSessionId();
		String checkoutId = model.getCheckoutId().getId();
		RequestContext requestContext = app.getRequestContext();
		XMLGregorianCalendar dateTime = SoapUtil.getXMLDateTime(new Date());
		Device device = getApp().getDevice();

		CheckoutPortType webService = getWebService();
		return webService.placeOrder(purchaseOrder, sessionId, checkoutId, requestContext, dateTime, device);
	}

	@Override
	protected void onPostExecute(ConfirmationResponse result) {

		super.onPostExecute(result);

		// The response is stored in the manager before the handler runs, so a handler that
		// advances the checkout already finds it there.
		_manager.updateConfirmationResponse(result);

		if (_responseHandler != null) {
			_responseHandler.onRequestCompleted(result);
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
