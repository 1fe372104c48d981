/*
 * Asks the web service for a summary of the purchase order held in the checkout model.
 * doInBackground sends the order together with the user's session id, the app's request context
 * and the device. onPostExecute hands the response to the checkout manager before notifying the
 * handler. Errors and cancellation are forwarded to the handler, and cancel also aborts the
 * pending summary transport.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutModel;
import com.pelmeria.xml.elektroskandia.ElektroskandiaPurchaseOrder;
import com.pelmeria.xml.elektroskandia.OrderException;
import com.pelmeria.xml.elektroskandia.SessionExpiredException;
import com.pelmeria.xml.elektroskandia.SummaryResponse;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

public class GetSummaryRequest
        extends SoneparSECheckoutRequest<Void, Void, SummaryResponse> {

    private ResponseHandler<SummaryResponse> _responseHandler;
    private SoneparSECheckoutManager _manager;

    public GetSummaryRequest(Context context,
            ResponseHandler<SummaryResponse> responseHandler,
            SoneparSECheckoutManager manager) {
        super(context);
        _responseHandler = responseHandler;
        _manager = manager;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = super.cancel(mayInterruptIfRunning);
        // The pending getSummary transport is cancelled as well, so the network call ends with the
        // task; super's result is returned.
        TransportUtil.cancelAsync(getWebService().getGetSummaryTransport());
        return result;
    }

    @Override
    protected SummaryResponse doInBackground(Void... params)
            throws RemoteException, IOException, SessionExpiredException, OrderException {
        App app = getApp();
        User user = app.getUser_2();
        SoneparSECheckoutModel model = _manager.getModel();

        ElektroskandiaPurchaseOrder order = model.getOrder();
        String sessionId = user.getSessionId();
        RequestContext requestContext = app.getRequestContext();
        Device device = getApp().getDevice();
        return getWebService().getSummary(order, sessionId, requestContext, device);
    }

    @Override
    protected void onPostExecute(SummaryResponse response) {
        super.onPostExecute(response);

        // The manager gets the response before the handler, so the next step reads the updated
        // summary.
        _manager.updateSummaryResponse(response);

        // The handler may be null, so each callback checks it first.
        if (_responseHandler != null) {
            _responseHandler.onRequestCompleted(response);
        }
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);

        if (_responseHandler != null) {
            _responseHandler.onRequestFailed(e);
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
