/*
 * Client stub for three SOAP 1.1 operations on one service URL: login, logout and touchSession.
 * Each method builds a request from its non-null arguments, sends it through a new transport
 * stored in that operation's own field, and then inspects the reply body. A fault becomes a
 * checked exception chosen by its detail element's name, or a RemoteException otherwise; only
 * login parses a successful reply, into a LoginResult. The transport fields are independent, so
 * each getter returns its own operation's latest transport, or null if that operation has never
 * run.
 */
package com.pelmeria.xml;

import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.SoapEnvelope;
import com.pelmeria.android.util.ksoap2.SoapFault;
import com.pelmeria.android.util.ksoap2.SoapRequest;
import com.pelmeria.android.util.ksoap2.SoapResponse;
import com.pelmeria.android.util.ksoap2.transport.HttpTransportImpl;
import com.pelmeria.android.util.ksoap2.transport.ServiceConnection;
import com.pelmeria.android.util.ksoap2.transport.Transport;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.Principal;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

import org.kxml2.kdom.Element;

public final class LoginPortType {

	private String _webServiceUrl;
    /**
     * Each of these three fields is set anew only by its matching operation, so calling one
     * operation leaves the other two getters unchanged.
     */
    HttpTransportImpl _httpTransportLogin;
    HttpTransportImpl _httpTransportLogout;
    HttpTransportImpl _httpTransportTouchSession;

    public LoginPortType(String webServiceUrl) {
        _webServiceUrl = webServiceUrl;
    }

	/**
     * 
     * @param device (Device)
     * @param password (String)
     * @param principal (Principal)
     * @param requestContext (RequestContext)
     * @return (LoginResult)
     * @throws IOException
     * @throws RemoteException
     * @throws AuthenticationException
     * @throws DomainException
     * 
     */
    public LoginResult login(Principal  principal, String  password, RequestContext  requestContext, Device  device)
        throws IOException, RemoteException, AuthenticationException, DomainException
    {
        // Created per call and kept in the field so getLoginTransport can hand it out after the
        // call returns or throws.
        _httpTransportLogin = new HttpTransportImpl(_webServiceUrl);
        
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml", "login");
        // Only non-null arguments become parameters; a null password, for example, is simply
        // absent from the request.
        if (principal != null) {
            _request.addParameter("principal", principal);
        }
        if (password != null) {
            _request.addParameter("password", password);
        }
        if (requestContext != null) {
            _request.addParameter("requestContext", requestContext);
        }
        if (device != null) {
            _request.addParameter("device", device);
        }
        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        // Placeholder body; after the call bodyIn is tested for SoapFault, and otherwise read as
        // the response element.
        _envelope.bodyIn = new Element();
        
        try {
            _httpTransportLogin.call("urn:com/pelmeria/sync/login", _envelope);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            ServiceConnection connection = _httpTransportLogin.getConnection();
            if (connection != null) {
                throw new RemoteException(e, connection.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        
        // Read before fault handling so every RemoteException built from a fault carries the HTTP
        // status.
        int httpStatus = _httpTransportLogin.getConnection().getResponseCode();
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = ((SoapFault)_envelope.bodyIn);

            String detailName = null;
            Element detailElement = null;
            try {
                // The typed fault element is the first child of the first child of detail; if
                // either level is absent the catch reports a plain RemoteException instead.
                detailElement = soapFault.detail.getElement(0).getElement(0);
                detailName = detailElement.getName();
            } catch (Exception e) {
                throw new RemoteException(soapFault, httpStatus);
            }
            // Case-insensitive match on the detail name: AuthenticationException and
            // DomainException map to their own types, any other name to RemoteException.
            if ((detailName != null) && (detailName.equalsIgnoreCase("AuthenticationException"))) {
                throw AuthenticationException.createFrom(soapFault.faultstring, detailElement);
            } else if ((detailName != null) && (detailName.equalsIgnoreCase("DomainException"))) {
                throw DomainException.createFrom(soapFault.faultstring, detailElement);
            } else {
                throw new RemoteException(soapFault, httpStatus);
            }
        }
        
        // Reached only when the body is not a SoapFault; LoginResult.createFrom yields null when
        // the response element is null, so callers may receive null.
        SoapResponse _response = new SoapResponse((Element) _envelope.bodyIn);
        return (LoginResult)(LoginResult.createFrom(_response.getResponseElement()));
    }

    public Transport getLoginTransport() {
        return _httpTransportLogin;
	}

    /**
     * 
     * @param device (Device)
     * @param requestContext (RequestContext)
     * @param sessionId (String)
     * @throws IOException
     * @throws RemoteException
     * 
     */
    public void logout(RequestContext  requestContext, String  sessionId, Device  device)
        throws IOException, RemoteException
    {
        // Logout declares no typed faults, so its error handling below is shorter than the other
        // operations'.
        _httpTransportLogout = new HttpTransportImpl(_webServiceUrl);
        
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml", "logout");
        if (requestContext != null) {
            _request.addParameter("requestContext", requestContext);
        }
        if (sessionId != null) {
            _request.addParameter("sessionId", sessionId);
        }
        if (device != null) {
            // Same rule as login: each null argument is omitted from the request.
            _request.addParameter("device", device);
        }
        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        
        try {
            _httpTransportLogout.call("urn:com/pelmeria/sync/logout", _envelope);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            ServiceConnection connection = _httpTransportLogout.getConnection();
            if (connection != null) {
                throw new RemoteException(e, connection.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        
        int httpStatus = _httpTransportLogout.getConnection().getResponseCode();
        // Every fault, whatever its detail, becomes a RemoteException carrying the HTTP status; a
        // non-fault reply is ignored.
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = ((SoapFault)_envelope.bodyIn);
            throw new RemoteException(soapFault, httpStatus);
        }        
    }

    /**
     * Returns the transport of the latest logout call, or null if logout has not run.
     */
    public Transport getLogoutTransport() {
        return _httpTransportLogout;
	}

    /**
     * 
     * @param sessionId (String)
     * @param tenantId (int)
     * @throws IOException
     * @throws RemoteException
     * @throws SessionExpiredException
     * 
     */
    public void touchSession(int  tenantId, String  sessionId)
        throws IOException, RemoteException, SessionExpiredException
    {
        _httpTransportTouchSession = new HttpTransportImpl(_webServiceUrl);
        
        SoapRequest _request = new SoapRequest("urn:com/pelmeria/xml", "touchSession");
        // tenantId is a primitive, so it is always sent, as its decimal text: 42 becomes "42";
        // only sessionId may be omitted.
        _request.addParameter("tenantId", String.valueOf(tenantId));
        if (sessionId != null) {
            _request.addParameter("sessionId", sessionId);
        }
        SoapEnvelope _envelope = new SoapEnvelope(SoapEnvelope.VER11);
        _envelope.bodyOut = _request.getElement();
        _envelope.bodyIn = new Element();
        
        try {
            _httpTransportTouchSession.call("urn:com/pelmeria/sync/touchSession", _envelope);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            ServiceConnection connection = _httpTransportTouchSession.getConnection();
            if (connection != null) {
                throw new RemoteException(e, connection.getResponseCode());
            } else {
                throw new RuntimeException(e);
            }
        }
        
        // Captured so fault-derived RemoteExceptions report the HTTP status of this call.
        int httpStatus = _httpTransportTouchSession.getConnection().getResponseCode();
        if (_envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = ((SoapFault)_envelope.bodyIn);

            String detailName = null;
            Element detailElement = null;
            try {
                detailElement = soapFault.detail.getElement(0).getElement(0);
                detailName = detailElement.getName();
            } catch (Exception e) {
                throw new RemoteException(soapFault, httpStatus);
            }
            // Only SessionExpiredException has its own type here; any other detail name, or an
            // unreadable detail, ends as RemoteException.
            if ((detailName != null) && (detailName.equalsIgnoreCase("SessionExpiredException"))) {
                throw SessionExpiredException.createFrom(soapFault.faultstring, detailElement);
            } else {
                throw new RemoteException(soapFault, httpStatus);
            }
        }        
    }

    /**
     * Returns the transport from the latest touchSession call, or null if touchSession has not
     * run.
     */
    public Transport getTouchSessionTransport() {
        return _httpTransportTouchSession;
	}

}
