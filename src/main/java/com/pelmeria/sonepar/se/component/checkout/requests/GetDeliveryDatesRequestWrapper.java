/*
 * Ties the delivery-dates request into the checkout flow. sendRequest starts a
 * GetDeliveryDatesRequest with the given handler; acting as that handler, this wrapper moves
 * checkout to the next step on success. Failures and cancellations both go to the checkout
 * manager's error handling, with a cancellation reported as a CancellationException.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.requests.CheckoutRequest;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;

import java.util.List;
import java.util.concurrent.CancellationException;

import javax.xml.datatype.XMLGregorianCalendar;

public class GetDeliveryDatesRequestWrapper extends
        CheckoutRequest<List<XMLGregorianCalendar>>
        implements ResponseHandler<List<XMLGregorianCalendar>> {

    public GetDeliveryDatesRequestWrapper(ActivityBase activity,
            SoneparSECheckoutManager checkoutManager, CheckoutState state) {
        super(activity, checkoutManager, state,
                true);
        // Registers itself as the handler so the callbacks below drive the transitions.
        setResponseHandler(this);
    }

    @Override
    public void sendRequest(ResponseHandler<List<XMLGregorianCalendar>> responseHandler) {
        GetDeliveryDatesRequest request = new GetDeliveryDatesRequest(
                getContext(), responseHandler,
                (SoneparSECheckoutManager) getCheckoutManager());
        request.execute((Void[]) null);
    }

    @Override
    public void onRequestCompleted(List<XMLGregorianCalendar> response) {
        // The response is not used here, because the request already stored the dates in the
        // model.
        getCheckoutManager().next(this,
                CheckoutTransition.NEXT);
    }

    @Override
    public void onRequestFailed(Exception e) {
        getCheckoutManager().handleError(this, e);
    }

    @Override
    public void onRequestCancelled() {
        // Cancellation reuses the error path, with a fresh CancellationException as the cause.
        getCheckoutManager().handleError(this, new CancellationException());
    }
}
