/*
 * Client stub for one SOAP 1.1 operation, validateAddress, sent to the URL given at construction.
 * Each call builds a request from its non-null arguments and sends it through a new HTTP
 * transport, which is kept in a field. A fault in the reply is mapped by the name of its detail
 * element onto AddressInvalidException or SessionExpiredException, with RemoteException for
 * anything else. On success the operation returns nothing, and getValidateAddressTransport exposes
 * the transport of the latest call.
 */
package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.SoapEnvelope;
import com.pelmeria.android.util.ksoap2.SoapFault;
import com.pelmeria.android.util.ksoap2.SoapRequest;
import com.pelmeria.android.util.ksoap2.transport.HttpTransportImpl;
import com.pelmeria.android.util.ksoap2.transport.ServiceConnection;
import com.pelmeria.android.util.ksoap2.transport.Transport;
import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

import org.kxml2.kdom.Element;

public final class AddressPortType {

	private String _webServiceUrl;
    /**
     * Replaced on every validateAddress call, so it holds only the most recent transport and is
     * null until the first call.
     */
    HttpTransportImpl _httpTransportValidateAddress;

    public AddressPortType(String webServiceUrl) {
        _webServiceUrl = webServiceUrl;
    }

	/**
     * 
     * @param address (Address)
     * @param requestContext (RequestContext)
     * @param sessionId (String)
     * @throws IOException
     * @throws RemoteException
     * @throws AddressInvalidException
     * @throws SessionExpiredException
     * 
     */
    public void validateAddress(Address  address, String  sessionId, RequestContext  requestContext)
        throws IOException, RemoteException, AddressInvalidException, SessionExpiredException
    {
        _httpTransportValidateAddress = new HttpTransportImpl(_webServiceUrl);
        
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml", "validateAddress");
        // Null arguments are left out of the request entirely rather than sent as empty
        // parameters.
        if (address != null) {
            _request.addParameter("address", address);
        }
        if (sessionId != null) {
            _request.addParameter("sessionId", sessionId);
        }
        if (requestContext != null) {
            _request.addParameter("requestContext", requestContext);
        }
        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        // Starts as an empty element; after the call it is tested for SoapFault, and a non-fault
        // body is simply ignored since the operation returns nothing.
        _envelope.bodyIn = new Element();
        
        try {
            _httpTransportValidateAddress.call("urn:com/pelmeria/xml/validateAddress", _envelope);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            ServiceConnection connection = _httpTransportValidateAddress.getConnection();
            if (connection != null) {
                throw new RemoteException(e, connection.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        
        int httpStatus = _httpTransportValidateAddress.getConnection().getResponseCode();
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = ((SoapFault)_envelope.bodyIn);

            String detailName = null;
            Element detailElement = null;
            try {
                // The typed fault element is taken as the first child of the first child of
                // detail; if either level is absent the catch reports a plain RemoteException
                // instead.
                detailElement = soapFault.detail.getElement(0).getElement(0);
                detailName = detailElement.getName();
            } catch (Exception e) {
                throw new RemoteException(soapFault, httpStatus);
            }
            // Names are compared ignoring case, so a detail element named addressinvalidexception
            // also selects AddressInvalidException.
            if ((detailName != null) && (detailName.equalsIgnoreCase("AddressInvalidException"))) {
                throw AddressInvalidException.createFrom(soapFault.faultstring, detailElement);
            } else if ((detailName != null) && (detailName.equalsIgnoreCase("SessionExpiredException"))) {
                throw SessionExpiredException.createFrom(soapFault.faultstring, detailElement);
            } else {
                throw new RemoteException(soapFault, httpStatus);
            }
        }        
    }

    /**
     * Returns the transport of the latest validateAddress call, or null if the method has not run
     * yet.
     */
    public Transport getValidateAddressTransport() {
        return _httpTransportValidateAddress;
	}

}
