/*
 * Client stubs for a checkout SOAP service at a fixed URL, with operations for delivery dates, an
 * order summary, a ping and placing an order. Each operation builds a SoapRequest from its
 * non-null arguments and wraps it in a SOAP 1.1 envelope. It sends the envelope through a new
 * HttpTransportImpl that is kept in a per-operation field for later inspection. Faults are turned
 * into OrderException, SessionExpiredException or RemoteException according to the detail element.
 * Otherwise the response element is parsed by the matching response type's createFrom.
 */
package com.pelmeria.xml.elektroskandia;

import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.SoapEnvelope;
import com.pelmeria.android.util.ksoap2.SoapFault;
import com.pelmeria.android.util.ksoap2.SoapRequest;
import com.pelmeria.android.util.ksoap2.SoapResponse;
import com.pelmeria.android.util.ksoap2.transport.HttpTransportImpl;
import com.pelmeria.android.util.ksoap2.transport.ServiceConnection;
import com.pelmeria.android.util.ksoap2.transport.Transport;
import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.Position;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.kobjects.base64.Base64;
import org.kxml2.kdom.Element;

public final class CheckoutPortType {

    /**
     * Endpoint given to every HttpTransportImpl these methods create; it is set once in the
     * constructor.
     */
    private String _webServiceUrl;

    public CheckoutPortType(String webServiceUrl) {
        _webServiceUrl = webServiceUrl;
    }

    /**
     * Replaced at the start of each getDeliveryDates call, so it holds only the transport of the
     * most recent call and is null before the first.
     */
    HttpTransportImpl _httpTransportGetDeliveryDates;

    /**
     * position must not be null because its size is read directly; an empty list sends no position
     * elements. Every other argument is left out of the request when null. The byte-array ids go
     * out as Base64 text, and deliveryMethod goes out as its enum constant name, for example
     * "PICK_UP".
     */
    public DeliveryDatesResponse getDeliveryDates(final List<Position> position, final DeliveryMethod deliveryMethod, final byte[] contractId, final byte[] deliveryAddressId, final Address oneOffDeliveryAddress, final byte[] pickupStoreId, final String sessionId, final RequestContext requestContext) throws IOException, RemoteException, OrderException, SessionExpiredException {

        _httpTransportGetDeliveryDates = new HttpTransportImpl(_webServiceUrl);
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/elektroskandia","getDeliveryDates");
        
        // if an array is passed in, add each element into its own XML element
        for (int i = 0; i < position.size(); i++)
        	_request.addParameter("position", position.get(i));
        
        if (deliveryMethod != null)
        	_request.addParameter("deliveryMethod", deliveryMethod.name());
        
        if (contractId != null)
        	_request.addParameter("contractId", Base64.encode(contractId));
        
        if (deliveryAddressId != null)
        	_request.addParameter("deliveryAddressId", Base64.encode(deliveryAddressId));
        
        if (oneOffDeliveryAddress != null)
        	_request.addParameter("oneOffDeliveryAddress", oneOffDeliveryAddress);
        
        if (pickupStoreId != null)
        	_request.addParameter("pickupStoreId", Base64.encode(pickupStoreId));
        
        if (sessionId != null)
        	_request.addParameter("sessionId", sessionId);
        
        if (requestContext != null)
        	_request.addParameter("requestContext", requestContext);

        // bodyIn is preset to an empty Element, and the transport call replaces it either with the
        // reply body or with a SoapFault.
        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        // IOExceptions pass through unchanged. Any other failure becomes a RemoteException
        // carrying the HTTP response code when a connection exists, or a RuntimeException when the
        // call never got a connection.
        try{
        	_httpTransportGetDeliveryDates.call("urn:com/pelmeria/xml/getDeliveryDates", _envelope);
        } catch (IOException e) {
        	throw(e);
        } catch (Exception e) {
            ServiceConnection con = _httpTransportGetDeliveryDates.getConnection();
            if (con != null) {
                throw new RemoteException(e, con.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        // The status is read only after a successful call and is attached to every RemoteException
        // built from a fault below.
        int _httpStatus = _httpTransportGetDeliveryDates.getConnection().getResponseCode();
        // parse the response
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault _soapFault = (SoapFault) _envelope.bodyIn;
            Element _exception, _element;
            String _objectClass;
            // A missing detail or missing child elements make this navigation throw, and the fault
            // is then reported as a plain RemoteException.
            try {
                // get the detail element
                _element = _soapFault.detail.getElement(0);
                _exception = _element.getElement(0);
                _objectClass = _exception.getName();
            } catch (Exception e) {
                // cannot instantiate exception - throw literal remote exception
                throw new RemoteException(_soapFault, _httpStatus);
            }
            // Names are compared without regard to case, so "orderexception" also selects
            // OrderException. Any other name, or a null name, falls through to RemoteException.
            if (_objectClass != null && _objectClass.equalsIgnoreCase("OrderException")) {
                throw OrderException.createFrom(_soapFault.faultstring, _exception);
            } else if (_objectClass != null && _objectClass.equalsIgnoreCase("SessionExpiredException")) {
                throw SessionExpiredException.createFrom(_soapFault.faultstring, _exception);
            } else {
                throw new RemoteException(_soapFault, _httpStatus);
            }
        }
        // have response
        SoapResponse _response = new SoapResponse((Element) _envelope.bodyIn);
        return DeliveryDatesResponse.createFrom(_response.getResponseElement());
    
    }
    /**
     * Returns the transport of the last getDeliveryDates call, so it is only meaningful after that
     * call.
     */
    public Transport getGetDeliveryDatesTransport() {
        return _httpTransportGetDeliveryDates;
    }
    
    HttpTransportImpl _httpTransportGetSummary;

    /**
     * Follows the same send, fault-mapping and parse steps as getDeliveryDates, and leaves out of
     * the request any of its four arguments that is null.
     */
    public SummaryResponse getSummary(final ElektroskandiaPurchaseOrder purchaseOrder, final String sessionId, final RequestContext requestContext, final Device device) throws IOException, RemoteException, OrderException, SessionExpiredException {

        _httpTransportGetSummary = new HttpTransportImpl(_webServiceUrl);
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/elektroskandia","getSummary");
        
        if (purchaseOrder != null)
        	_request.addParameter("purchaseOrder", purchaseOrder);
        
        if (sessionId != null)
        	_request.addParameter("sessionId", sessionId);
        
        if (requestContext != null)
        	_request.addParameter("requestContext", requestContext);
        
        if (device != null)
        	_request.addParameter("device", device);

        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        try{
        	_httpTransportGetSummary.call("urn:com/pelmeria/xml/getSummary", _envelope);
        } catch (IOException e) {
        	throw(e);
        } catch (Exception e) {
            ServiceConnection con = _httpTransportGetSummary.getConnection();
            if (con != null) {
                throw new RemoteException(e, con.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        int _httpStatus = _httpTransportGetSummary.getConnection().getResponseCode();
        // parse the response
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault _soapFault = (SoapFault) _envelope.bodyIn;
            Element _exception, _element;
            String _objectClass;
            try {
                // get the detail element
                _element = _soapFault.detail.getElement(0);
                _exception = _element.getElement(0);
                _objectClass = _exception.getName();
            } catch (Exception e) {
                // cannot instantiate exception - throw literal remote exception
                throw new RemoteException(_soapFault, _httpStatus);
            }
            if (_objectClass != null && _objectClass.equalsIgnoreCase("OrderException")) {
                throw OrderException.createFrom(_soapFault.faultstring, _exception);
            } else if (_objectClass != null && _objectClass.equalsIgnoreCase("SessionExpiredException")) {
                throw SessionExpiredException.createFrom(_soapFault.faultstring, _exception);
            } else {
                throw new RemoteException(_soapFault, _httpStatus);
            }
        }
        // have response
        SoapResponse _response = new SoapResponse((Element) _envelope.bodyIn);
        return SummaryResponse.createFrom(_response.getResponseElement());
    
    }
    /**
     * Null until getSummary has been called at least once.
     */
    public Transport getGetSummaryTransport() {
        return _httpTransportGetSummary;
    }
    
    HttpTransportImpl _httpTransportPing;

    /**
     * tenantId is always sent, as decimal text. A fault is never inspected for a service exception
     * and always becomes a RemoteException, and a normal reply is ignored because nothing is
     * returned.
     */
    public void ping(final int tenantId) throws IOException, RemoteException {

        _httpTransportPing = new HttpTransportImpl(_webServiceUrl);
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/elektroskandia","ping");
        
        _request.addParameter("tenantId", String.valueOf(tenantId));

        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        try{
        	_httpTransportPing.call("urn:com/pelmeria/xml/ping", _envelope);
        } catch (IOException e) {
        	throw(e);
        } catch (Exception e) {
            ServiceConnection con = _httpTransportPing.getConnection();
            if (con != null) {
                throw new RemoteException(e, con.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        int _httpStatus = _httpTransportPing.getConnection().getResponseCode();
        // parse the response
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault _soapFault = (SoapFault) _envelope.bodyIn;
            throw new RemoteException(_soapFault, _httpStatus);
        }
    
    }
    /**
     * Null until ping has been called at least once.
     */
    public Transport getPingTransport() {
        return _httpTransportPing;
    }
    
    HttpTransportImpl _httpTransportPlaceOrder;

    /**
     * Null arguments are left out of the request. The transport field is overwritten on each call,
     * just as in the other operations.
     */
    public ConfirmationResponse placeOrder(final ElektroskandiaPurchaseOrder purchaseOrder, final String sessionId, final String checkoutId, final RequestContext requestContext, final XMLGregorianCalendar clientLocalTime, final Device device) throws IOException, RemoteException, OrderException, SessionExpiredException {

        _httpTransportPlaceOrder = new HttpTransportImpl(_webServiceUrl);
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/elektroskandia","placeOrder");
        
        if (purchaseOrder != null)
        	_request.addParameter("purchaseOrder", purchaseOrder);
        
        if (sessionId != null)
        	_request.addParameter("sessionId", sessionId);
        
        if (checkoutId != null)
        	_request.addParameter("checkoutId", checkoutId);
        
        if (requestContext != null)
        	_request.addParameter("requestContext", requestContext);
        
        // The calendar is sent in its XML Schema lexical form produced by toXMLFormat, for example
        // 2000-01-01T10:00:00+01:00.
        if (clientLocalTime != null)
        	_request.addParameter("clientLocalTime", clientLocalTime.toXMLFormat());
        
        if (device != null)
        	_request.addParameter("device", device);

        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        try{
        	_httpTransportPlaceOrder.call("urn:com/pelmeria/xml/placeOrder", _envelope);
        } catch (IOException e) {
        	throw(e);
        } catch (Exception e) {
            ServiceConnection con = _httpTransportPlaceOrder.getConnection();
            if (con != null) {
                throw new RemoteException(e, con.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        int _httpStatus = _httpTransportPlaceOrder.getConnection().getResponseCode();
        // parse the response
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault _soapFault = (SoapFault) _envelope.bodyIn;
            Element _exception, _element;
            String _objectClass;
            try {
                // get the detail element
                _element = _soapFault.detail.getElement(0);
                _exception = _element.getElement(0);
                _objectClass = _exception.getName();
            } catch (Exception e) {
                // cannot instantiate exception - throw literal remote exception
                throw new RemoteException(_soapFault, _httpStatus);
            }
            if (_objectClass != null && _objectClass.equalsIgnoreCase("OrderException")) {
                throw OrderException.createFrom(_soapFault.faultstring, _exception);
            } else if (_objectClass != null && _objectClass.equalsIgnoreCase("SessionExpiredException")) {
                throw SessionExpiredException.createFrom(_soapFault.faultstring, _exception);
            } else {
                throw new RemoteException(_soapFault, _httpStatus);
            }
        }
        // have response
        SoapResponse _response = new SoapResponse((Element) _envelope.bodyIn);
        return ConfirmationResponse.createFrom(_response.getResponseElement());
    
    }
    /**
     * Null until placeOrder has been called at least once.
     */
    public Transport getPlaceOrderTransport() {
        return _httpTransportPlaceOrder;
    }

}
