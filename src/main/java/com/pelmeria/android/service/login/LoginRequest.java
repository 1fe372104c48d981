/*
 * Runs a login call in the background. It builds the SOAP principal from the given Principal, adds
 * the app's device and request context, and calls the web service login with the password. The
 * outcome goes to an optional LoginResponseHandler as completed, failed or cancelled. The
 * package-private constructor means only code in this package, such as LoginService, creates these
 * requests.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.resources.principal.PrincipalFactory;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.xml.AuthenticationException;
import com.pelmeria.xml.DomainException;
import com.pelmeria.xml.LoginResult;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

public class LoginRequest extends AbsLoginRequest<Void, Void, LoginResult> {
	private Principal _principal;
	private String _password;
	private LoginResponseHandler _responseHandler;
	
	LoginRequest(Context context, Principal principal, String password, LoginResponseHandler responseHandler) {
		super(context);
		
		_principal = principal;
		_password = password;
		_responseHandler = responseHandler;
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = super.cancel(mayInterruptIfRunning);
		TransportUtil.cancelAsync(getWebService().getLoginTransport());
		
		return result;
	}
	
	@Override
	protected LoginResult doInBackground(Void... params) throws RemoteException, IOException, AuthenticationException, DomainException {
		App app = App.getInstance();
    	Device device = app.getDevice();
    	RequestContext requestContext = app.getRequestContext();
    	com.pelmeria.xml.types.Principal soapPrincipal = PrincipalFactory.buildSoapPrincipal(_principal);
    	
		return getWebService().login(soapPrincipal, _password, requestContext, device);
	}
	
	@Override
	protected void onPostExecute(LoginResult loginResult) {
		// For each of the three outcomes, the base class handling runs before the response handler
		// is told.
		super.onPostExecute(loginResult);
		if (_responseHandler != null) {
			_responseHandler.loginRequestCompleted(loginResult);
		}
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		if (_responseHandler != null) {
			_responseHandler.loginRequestFailed(e);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (_responseHandler != null) {
			_responseHandler.loginRequestCancelled();
		}
	}

}
