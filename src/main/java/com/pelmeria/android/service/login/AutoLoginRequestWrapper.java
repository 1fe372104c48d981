/*
 * Wraps one web request so that a session-expired failure triggers a login and one resend. execute
 * passes an AutoLoginResponseHandler to sendRequest, which forwards success and cancel to the
 * caller's handler. On the first session-expired error it logs in through
 * AuthenticateResponseHandler and, after a successful login, sends the request again with itself.
 * A later expiry shows an error dialog instead, and an authentication failure outside quiet mode
 * asks for a password and retries the login. The caller's handler must be set before execute,
 * since each outcome ends there.
 */
package com.pelmeria.android.service.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.LoginResult;

/**
 * executes a request and automatically logs back in if the request
 * failed because the session has expired.
 */
public abstract class AutoLoginRequestWrapper<Response>
{
	private ActivityBase _activity;
	private ResponseHandler<Response> _responseHandler;
	/**
	 * False by default; when set, an authentication failure goes straight to the caller.
	 */
	private boolean _quietMode;

	public AutoLoginRequestWrapper(ActivityBase activity) {
		_activity = activity;
	}

	public AutoLoginRequestWrapper(ActivityBase activity, ResponseHandler<Response> responseHandler) {
		_activity = activity;
		_responseHandler = responseHandler;
	}
	
	public void setResponseHandler(ResponseHandler<Response> responseHandler)
	{
		_responseHandler = responseHandler;
	}
	
	public ResponseHandler<Response> getResponseHandler()
	{
		return _responseHandler;
	}

	public Context getContext()
	{
		return _activity;
	}

	public ActivityBase getActivity()
	{
		return _activity;
	}

	/**
	 * A new handler on each call, so the one-login limit applies per execute.
	 */
	public void execute()
	{
		ResponseHandler<Response> handler;

		handler = new AutoLoginResponseHandler();
		sendRequest(handler);
	}	
	
	/**
	 * if set to <b>true</b>, the user will not be asked to enter a password.
	 */
	public void setQuietMode(boolean quietMode) {
		_quietMode = quietMode;
	}
	
	/**
	 * if not set, this returns <b>false</b>
	 */
	public boolean isQuietMode() {
		return _quietMode;
	}

	/**
	 * Subclasses send the request and report to handler; it is called again with the same handler
	 * after a re-login.
	 */
	protected abstract void sendRequest(ResponseHandler<Response> handler);
	
	/**
	 * Default failure path to the caller; subclasses may override it.
	 */
	protected void requestFailed(Exception e)
	{
		_responseHandler.onRequestFailed(e);
	}
	
	
	/**
	 * if the first attempt on sending the real request fails with a session
	 * expired exception, logs in again and resends the request.
	 */
	protected class AutoLoginResponseHandler implements ResponseHandler<Response>, LoginResponseHandler
	{
		// only the first session expired exception triggers a login.
		private boolean _isFirstLoginAttempt = true;
		
		public void onRequestCompleted(final Response response) {
			_responseHandler.onRequestCompleted(response);
		}

		public void onRequestFailed(final Exception e)
		{
			App app = App.getInstance();
			WebserviceErrorHandler errorHandler = app.getWebserviceErrorHandler();
			if(errorHandler.isSessionExpiredException(e))
			{
				if(_isFirstLoginAttempt)
				{
					final LoginService loginService = app.getLoginService();
					// The retry target is this handler, wrapped so that login failures can prompt
					// for a password.
					loginService.login(getContext(), !_quietMode, new AuthenticateResponseHandler(this));
				}
				else
				{
					showErrorDialog(e);
				}
				// Cleared in both branches, so every later expiry shows the dialog.
				_isFirstLoginAttempt = false;
			}
			else
			{
				requestFailed(e);
			}
		}

		/**
		 * Closing the dialog by cancel or OK passes the original exception to the caller.
		 */
		private void showErrorDialog(final Exception e)
		{
			App app = App.getInstance();
			WebserviceErrorHandler errorHandler = app.getWebserviceErrorHandler();
			String msg = errorHandler.getAlertMessage(getContext(), e);
			final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.error);
			builder.setMessage(msg);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog) {
					getResponseHandler().onRequestFailed(e);
				}
			});
			builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					getResponseHandler().onRequestFailed(e);
				}
			});
			final AlertDialog alert = builder.create();
			getActivity().showDialog(alert);
		}
		
		public void onRequestCancelled() {
			_responseHandler.onRequestCancelled();
		}
		
		/**
		 * Reuses this handler, whose first-attempt flag is already false, so another expiry goes
		 * to the dialog.
		 */
		public void loginRequestCompleted(final LoginResult response)
		{
			sendRequest(this);
		}

		public void loginRequestFailed(Exception e)
		{
			requestFailed(e);
		}

		public void loginRequestCancelled() {
			_responseHandler.onRequestCancelled();
		}
	}
	
	protected class AuthenticateResponseHandler implements LoginResponseHandler
	{
		private LoginResponseHandler _loginResponseHandler;

		public AuthenticateResponseHandler(final LoginResponseHandler loginResponseHandler) {
			_loginResponseHandler = loginResponseHandler;
		}
		
		public void loginRequestCompleted(final LoginResult response) {
			_loginResponseHandler.loginRequestCompleted(response);
		}
		
		/**
		 * An authentication error outside quiet mode opens the password dialog; any other failure
		 * goes straight to the caller, not through requestFailed.
		 */
		public void loginRequestFailed(Exception e) {

			final App app = App.getInstance();
			WebserviceErrorHandler errorHandler = app.getWebserviceErrorHandler();
			if(errorHandler.isAuthenticationException(e) && (!_quietMode))
				showPasswordDialog();
			else
				_responseHandler.onRequestFailed(e);
		}

		/**
		 * Retries with the stored user's principal and the new password, passing this handler so
		 * another authentication failure opens the dialog again.
		 */
		private void showPasswordDialog()
		{
			PasswordDialog dialog = new PasswordDialog(getContext(), false, new PasswordDialog.OnPasswordEnteredListener()
			{

				@Override
				public void onPasswordEntered(String password) {
					
					final App app = App.getInstance();
					final LoginService loginService = app.getLoginService();
					
					final User user = app.getUser_2();
					loginService.login(getContext(), user.getPrincipal(), password, !_quietMode, AuthenticateResponseHandler.this);
				}
			});
			
			getActivity().showDialog(dialog);
		}
		
		public void loginRequestCancelled()
		{
			_loginResponseHandler.loginRequestCancelled();
		}
	}
}
