/*
 * Fetches the days on which the current basket can be delivered by the chosen delivery method.
 * doInBackground collects the basket positions, the selected contract id and the one destination
 * that matches the method, then calls the web service's getDeliveryDates. onPostExecute turns the
 * returned XML calendars into Calendar objects, stores them in the checkout model and then passes
 * the raw list to the response handler. Errors and cancellation go to the same handler, and cancel
 * also aborts the pending transport.
 */
package com.pelmeria.sonepar.se.component.checkout.requests;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.util.IdUtil;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutManager;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutModel;
import com.pelmeria.sonepar.se.component.checkout.deliverymethod.SoneparSEDeliveryMethod;
import com.pelmeria.xml.elektroskandia.DeliveryMethod;
import com.pelmeria.xml.elektroskandia.OrderException;
import com.pelmeria.xml.elektroskandia.SessionExpiredException;
import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class GetDeliveryDatesRequest extends
        SoneparSECheckoutRequest<Void, Void, List<XMLGregorianCalendar>> {

    /**
     * May be null; each callback checks it before use.
     */
    private ResponseHandler<List<XMLGregorianCalendar>> _responseHandler;
    private SoneparSECheckoutManager _manager;

    public GetDeliveryDatesRequest(Context context,
            ResponseHandler<List<XMLGregorianCalendar>> responseHandler,
            SoneparSECheckoutManager manager) {
        super(context);
        _responseHandler = responseHandler;
        _manager = manager;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Besides the task, the pending getDeliveryDates transport is cancelled so the network
        // call ends too; the result of super.cancel is returned unchanged.
        boolean result = super.cancel(mayInterruptIfRunning);
        TransportUtil.cancelAsync(getWebService().getGetDeliveryDatesTransport());
        return result;
    }

    @Override
    protected List<XMLGregorianCalendar> doInBackground(Void... params)
            throws RemoteException, IOException, SessionExpiredException, OrderException {
        App app = getApp();
        User user = app.getUser_2();
        SoneparSECheckoutModel model = _manager.getModel();
        List<Position> positions = model.getBasketPositions();
        List<com.pelmeria.xml.types.Position> soapPositions = CheckoutUtil
                .buildSoapPositions(positions);
        // contract stays null when the user has no selected contract.
        IdentByteArray contractId = user.getSelectedContractId();
        byte[] contract = null;
        if (contractId != null) {
            contract = contractId.getBytes();
        }

        byte[] address = null;
        byte[] pickupStore = null;
        Address oneOffAddress = null;
        // Exactly one of address, pickupStore and oneOffAddress is filled, matching the method;
        // the other two go to the service as null.
        switch (model.getSelectedDeliveryMethod()) {
        case DELIVERY_ADDRESS:
            address = model.getSelectedDeliveryAddressId().getBytes();
            break;
        case PICK_UP_STORE:
            pickupStore = IdUtil.idToBytes(model.getPickupStoreId());
            break;
        case ONE_OFF_ADDRESS:
            oneOffAddress = model.getOneOffAddress().toSoapAddress();
            break;
        }

        // Both address-based methods map to the service's DELIVERY; only store pickup maps to
        // PICK_UP.
        DeliveryMethod deliveryMethod = toSoap(model.getSelectedDeliveryMethod());
        String sessionId = user.getSessionId();
        RequestContext requestContext = app.getRequestContext();
        return getWebService().getDeliveryDates(soapPositions, deliveryMethod, contract,
                address, oneOffAddress, pickupStore, sessionId, requestContext).getDeliveryDate();
    }

    @Override
    protected void onPostExecute(List<XMLGregorianCalendar> deliveryDates) {
        super.onPostExecute(deliveryDates);

        SoneparSECheckoutModel model = _manager.getModel();
        List<Calendar> calendarDates = new ArrayList<Calendar>();
        // Converted because the model keeps java.util.Calendar values, which the date picker and
        // validator read.
        for (XMLGregorianCalendar date : deliveryDates) {
            calendarDates.add(date.toGregorianCalendar());
        }
        // Stored before the handler runs, so the next checkout step already sees the dates.
        model.setDeliveryDates(calendarDates);

        if (_responseHandler != null) {
            _responseHandler.onRequestCompleted(deliveryDates);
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

    /**
     * Any method other than the three listed throws, so a new enum constant needs a mapping here.
     */
    private DeliveryMethod toSoap(SoneparSEDeliveryMethod deliveryMethod) {
        switch (deliveryMethod) {
        case DELIVERY_ADDRESS:
        case ONE_OFF_ADDRESS:
            return DeliveryMethod.DELIVERY;
        case PICK_UP_STORE:
            return DeliveryMethod.PICK_UP;
        default:
            throw new RuntimeException("Unsupported delivery method: "
                    + deliveryMethod);
        }
    }
}
