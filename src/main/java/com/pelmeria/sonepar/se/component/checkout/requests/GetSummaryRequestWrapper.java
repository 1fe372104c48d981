/*
 * Runs GetSummaryRequest as a checkout step. sendRequest starts it with the supplied handler;
 * acting as that handler, this wrapper advances to the next step on success. Failures go to the
 * manager's error handling, and a cancellation is reported there too, as a new
 * CancellationException.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.xml.elektroskandia.SummaryResponse;

import java.util.concurrent.CancellationException;

public class GetSummaryRequestWrapper
        extends CheckoutRequest<SummaryResponse>
        implements ResponseHandler<SummaryResponse> {

    public GetSummaryRequestWrapper(ActivityBase activity,
            SoneparSECheckoutManager checkoutManager, CheckoutState state) {
        super(activity, checkoutManager, state,
                true);
        // Makes this object the handler so its callbacks drive the checkout transitions.
        setResponseHandler(this);
    }

    @Override
    public void sendRequest(ResponseHandler<SummaryResponse> responseHandler) {
        GetSummaryRequest request = new GetSummaryRequest(getContext(),
                responseHandler,
                (SoneparSECheckoutManager) getCheckoutManager());
        request.execute((Void[]) null);
    }

    @Override
    public void onRequestCompleted(SummaryResponse response) {
        // The summary is ignored here because the request already passed it to the manager.
        getCheckoutManager().next(this,
                CheckoutTransition.NEXT);
    }

    @Override
    public void onRequestFailed(Exception e) {
        getCheckoutManager().handleError(this, e);
    }

    @Override
    public void onRequestCancelled() {
        getCheckoutManager().handleError(this, new CancellationException());
    }
}
