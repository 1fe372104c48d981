/*
 * Client stub for a SOAP 1.1 checkout service at one URL, offering four operations: fetching
 * checkout options, computing an order summary, pinging, and placing an order. Each operation
 * builds a request element from its non-null arguments and sends it through a new
 * HttpTransportImpl under its own SOAPAction. It then turns the reply into a result object or an
 * exception. In the three data operations, a fault whose detail names OrderException or
 * SessionExpiredException becomes that checked exception, and every other fault, including any
 * fault from ping, becomes a RemoteException. The transport of each operation's latest call is
 * kept in a field so callers can inspect it afterwards through the matching getter.
 */
package com.pelmeria.xml.wf;

import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.SoapEnvelope;
import com.pelmeria.android.util.ksoap2.SoapFault;
import com.pelmeria.android.util.ksoap2.SoapRequest;
import com.pelmeria.android.util.ksoap2.SoapResponse;
import com.pelmeria.android.util.ksoap2.transport.HttpTransportImpl;
import com.pelmeria.android.util.ksoap2.transport.ServiceConnection;
import com.pelmeria.android.util.ksoap2.transport.Transport;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

import org.kxml2.kdom.Element;

public final class CheckoutPortType {

        /**
         * Transport of the most recent getCheckoutInfo call, replaced on every call and null until
         * the first one; the three fields below follow the same rule for their own operations.
         */
        HttpTransportImpl _httpTransportGetCheckoutInfo;
        HttpTransportImpl _httpTransportGetSummary;
        HttpTransportImpl _httpTransportPing;
        HttpTransportImpl _httpTransportPlaceOrder;
        private String _webServiceUrl;

        /**
         * Only stores the endpoint URL; no connection is made until an operation runs.
         */
        public CheckoutPortType(String webServiceUrl) {
            super();
            _webServiceUrl = webServiceUrl;
        }

        /**
         * Sends sessionId and requestContext and parses the response element into a CheckoutInfo;
         * getSummary and placeOrder repeat the same fault handling in the same form.
         */
        public CheckoutInfo getCheckoutInfo(String sessionId, RequestContext requestContext ) throws IOException, RemoteException, OrderException, SessionExpiredException {
            
            // Each call gets its own transport; the field keeps it only so
            // getGetCheckoutInfoTransport can return it afterwards.
            _httpTransportGetCheckoutInfo = new HttpTransportImpl(_webServiceUrl);
            SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/wf", "getCheckoutInfo");
            // Null arguments are left out of the request.
            if (sessionId != null) _request.addParameter("sessionId", sessionId);
            if (requestContext != null) _request.addParameter("requestContext", requestContext);
            // SOAP 1.1 envelope; the request element becomes the outgoing body.
            SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);

            _envelope.bodyOut = _request.getElement();
            // bodyIn starts as an empty element; after the call the code expects it to be either a
            // SoapFault or the response element.
            _envelope.bodyIn = new Element();

            try {

                // The first argument is the SOAPAction, which uses the .../sync namespace while
                // the body element uses .../xml/wf.
                _httpTransportGetCheckoutInfo.call("urn:com/pelmeria/sync/getCheckoutInfo", _envelope);

            } catch( IOException ioe ) {
            
                // Network failures pass through unchanged; this clause must precede the Exception
                // clause, since Java rejects a catch for a subclass placed after one for its
                // superclass.
                throw ioe;
            
            } catch( Exception e ) {
            
                // Any other failure is wrapped with the HTTP status when a connection exists;
                // without one it becomes an unchecked RuntimeException, which the throws clause
                // does not list.
                ServiceConnection con = (ServiceConnection) _httpTransportGetCheckoutInfo.getConnection(); 
                if( con != null ) {
                
                    throw new RemoteException( e, con.getResponseCode() );
                    
                } else {
                
                    throw new RuntimeException( e );
                }
                
            }
            
            // Read only after a successful exchange; the status goes into any RemoteException
            // built from a fault below.
            int httpStatus = _httpTransportGetCheckoutInfo.getConnection().getResponseCode();
            if (_envelope.bodyIn instanceof SoapFault) {
                SoapFault _fault = (SoapFault) _envelope.bodyIn;
                Element _ex;
                String _name = null;
                try {
                    // The exception element is expected as the first child of the first child of
                    // detail; a missing detail or child throws here, and the fault falls back to a
                    // plain RemoteException.
                    _ex = _fault.detail.getElement(0).getElement(0);
                    _name = _ex.getName();
                } catch (Exception e) { throw new RemoteException(_fault, httpStatus); }
                // Names match case-insensitively, so "orderexception" also maps to OrderException;
                // the fault string becomes the message when a new exception is constructed.
                if (_name != null && _name.equalsIgnoreCase("OrderException")) {
                    throw OrderException.createFrom(_fault.faultstring, _ex);
                }
                if (_name != null && _name.equalsIgnoreCase("SessionExpiredException")) {
                    throw SessionExpiredException.createFrom(_fault.faultstring, _ex);
                }
                // A detail element with any other name, e.g. "ValidationFault", still surfaces as
                // a RemoteException.
                throw new RemoteException(_fault, httpStatus);
            } else {
                // On success the body is wrapped in SoapResponse and its response element parsed;
                // CheckoutInfo.createFrom returns null if that element is null.
                com.pelmeria.android.util.ksoap2.SoapResponse _response = new SoapResponse((Element)_envelope.bodyIn);
                return(CheckoutInfo.createFrom(_response.getResponseElement()));
            }
            
        }

        /**
         * Returns the transport of the latest getCheckoutInfo call, or null if none has run.
         */
        public Transport getGetCheckoutInfoTransport() {
            return _httpTransportGetCheckoutInfo;
        }
        
        /**
         * Same flow as getCheckoutInfo, additionally sending order and device, and parsing the
         * result as a SummaryResponse.
         */
        public SummaryResponse getSummary(SoneparOrder order, String sessionId, RequestContext requestContext, Device device) throws IOException, RemoteException, OrderException, SessionExpiredException {
            
            _httpTransportGetSummary = new HttpTransportImpl(_webServiceUrl);
            SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/wf", "getSummary");
            if (order != null) _request.addParameter("order", order);
            if (sessionId != null) _request.addParameter("sessionId", sessionId);
            if (requestContext != null) _request.addParameter("requestContext", requestContext);
            if (device != null) _request.addParameter("device", device);
            SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);

            _envelope.bodyOut = _request.getElement();
            _envelope.bodyIn = new Element();

            try {

                _httpTransportGetSummary.call("urn:com/pelmeria/sync/getSummary", _envelope);

            } catch( IOException ioe ) {
            
                throw ioe;
            
            } catch( Exception e ) {
            
                ServiceConnection con = (ServiceConnection) _httpTransportGetSummary.getConnection(); 
                if( con != null ) {
                
                    throw new RemoteException( e, con.getResponseCode() );
                    
                } else {
                
                    throw new RuntimeException( e );
                }
                
            }
            
            int httpStatus = _httpTransportGetSummary.getConnection().getResponseCode();
            if (_envelope.bodyIn instanceof SoapFault) {
                SoapFault _fault = (SoapFault) _envelope.bodyIn;
                Element _ex;
                String _name = null;
                try {
                    _ex = _fault.detail.getElement(0).getElement(0);
                    _name = _ex.getName();
                } catch (Exception e) { throw new RemoteException(_fault, httpStatus); }
                if (_name != null && _name.equalsIgnoreCase("OrderException")) {
                    throw OrderException.createFrom(_fault.faultstring, _ex);
                }
                if (_name != null && _name.equalsIgnoreCase("SessionExpiredException")) {
                    throw SessionExpiredException.createFrom(_fault.faultstring, _ex);
                }
                throw new RemoteException(_fault, httpStatus);
            } else {
                com.pelmeria.android.util.ksoap2.SoapResponse _response = new SoapResponse((Element)_envelope.bodyIn);
                return(SummaryResponse.createFrom(_response.getResponseElement()));
            }
            
        }

        /**
         * Null until getSummary has run once.
         */
        public Transport getGetSummaryTransport() {
            return _httpTransportGetSummary;
        }
        
        /**
         * Health check with no result; tenantId is always sent, since an int cannot be null, as
         * its decimal text, so 42 becomes "42".
         */
        public void ping(int tenantId) throws IOException, RemoteException {
            
            _httpTransportPing = new HttpTransportImpl(_webServiceUrl);
            SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/wf", "ping");
            _request.addParameter("tenantId", String.valueOf(tenantId));
            SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);

            _envelope.bodyOut = _request.getElement();
            _envelope.bodyIn = new Element();

            try {

                _httpTransportPing.call("urn:com/pelmeria/sync/ping", _envelope);

            } catch( IOException ioe ) {
            
                throw ioe;
            
            } catch( Exception e ) {
            
                ServiceConnection con = (ServiceConnection) _httpTransportPing.getConnection(); 
                if( con != null ) {
                
                    throw new RemoteException( e, con.getResponseCode() );
                    
                } else {
                
                    throw new RuntimeException( e );
                }
                
            }
            
            int httpStatus = _httpTransportPing.getConnection().getResponseCode();
            // Unlike the other operations, the fault detail is not inspected here: every fault
            // becomes a RemoteException carrying the HTTP status.
            if (_envelope.bodyIn instanceof SoapFault) {
                SoapFault _fault = (SoapFault) _envelope.bodyIn;
                throw new RemoteException(_fault, httpStatus);
            } else {

                // Any non-fault reply counts as success, and its body is ignored.
                return;
            }
            
        }

        public Transport getPingTransport() {
            return _httpTransportPing;
        }
        
        /**
         * Same flow as getSummary plus the optional checkoutId; the result is also parsed as a
         * SummaryResponse.
         */
        public SummaryResponse placeOrder(SoneparOrder order, String sessionId, String checkoutId, RequestContext requestContext, Device device) throws IOException, RemoteException, OrderException, SessionExpiredException {
            
            _httpTransportPlaceOrder = new HttpTransportImpl(_webServiceUrl);
            SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml/wf", "placeOrder");
            if (order != null) _request.addParameter("order", order);
            if (sessionId != null) _request.addParameter("sessionId", sessionId);
            if (checkoutId != null) _request.addParameter("checkoutId", checkoutId);
            if (requestContext != null) _request.addParameter("requestContext", requestContext);
            if (device != null) _request.addParameter("device", device);
            SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);

            _envelope.bodyOut = _request.getElement();
            _envelope.bodyIn = new Element();

            try {

                _httpTransportPlaceOrder.call("urn:com/pelmeria/sync/placeOrder", _envelope);

            } catch( IOException ioe ) {
            
                throw ioe;
            
            } catch( Exception e ) {
            
                ServiceConnection con = (ServiceConnection) _httpTransportPlaceOrder.getConnection(); 
                if( con != null ) {
                
                    throw new RemoteException( e, con.getResponseCode() );
                    
                } else {
                
                    throw new RuntimeException( e );
                }
                
            }
            
            int httpStatus = _httpTransportPlaceOrder.getConnection().getResponseCode();
            if (_envelope.bodyIn instanceof SoapFault) {
                SoapFault _fault = (SoapFault) _envelope.bodyIn;
                Element _ex;
                String _name = null;
                try {
                    _ex = _fault.detail.getElement(0).getElement(0);
                    _name = _ex.getName();
                } catch (Exception e) { throw new RemoteException(_fault, httpStatus); }
                if (_name != null && _name.equalsIgnoreCase("OrderException")) {
                    throw OrderException.createFrom(_fault.faultstring, _ex);
                }
                if (_name != null && _name.equalsIgnoreCase("SessionExpiredException")) {
                    throw SessionExpiredException.createFrom(_fault.faultstring, _ex);
                }
                throw new RemoteException(_fault, httpStatus);
            } else {
                com.pelmeria.android.util.ksoap2.SoapResponse _response = new SoapResponse((Element)_envelope.bodyIn);
                return(SummaryResponse.createFrom(_response.getResponseElement()));
            }
            
        }

        /**
         * Null until placeOrder has run once.
         */
        public Transport getPlaceOrderTransport() {
            return _httpTransportPlaceOrder;
        }
}
