/*
 * Sends a logout call to the web service as an asynchronous task and reports the outcome to an
 * optional handler. The background step sends the stored session id with the app's device and
 * request context. Completion, error and cancellation each call the matching handler method, but
 * only when a handler was given.
 */
package com.pelmeria.android.service.login;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.util.ksoap2.RemoteException;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.IOException;

public class LogoutRequest extends AbsLoginRequest<Void, Void, Void> {

	private LogoutResponseHandler _responseHandler;
	private String _sessionId;

	LogoutRequest(Context context, LogoutResponseHandler responseHandler) {
		super(context);
		_responseHandler = responseHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		App app = App.getInstance();
		User user = app.getUser_2();
		// Read here, before the background step runs, so the call uses the session that was
		// current when the task started.
		_sessionId = user.getSessionId();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		boolean result = super.cancel(mayInterruptIfRunning);
		
		// Also aborts the logout transport, so a call already blocked on the network stops along
		// with the task.
		TransportUtil.cancelAsync(getWebService().getLogoutTransport());
		return result;
	}

	@Override
	protected Void doInBackground(Void... params) throws RemoteException,
			IOException {
		
		App app = App.getInstance();
		Device device = app.getDevice();
		RequestContext requestContext = app.getRequestContext();
		
		getWebService().logout(requestContext, _sessionId, device);
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		super.onPostExecute(response);
		if (_responseHandler != null)
			_responseHandler.logoutRequestCompleted();
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		if (_responseHandler != null)
			_responseHandler.logoutRequestFailed(e);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (_responseHandler != null)
			_responseHandler.logoutRequestCancelled();
	}

}
