/*
 * Wraps the login service so that an authentication failure leads to a password prompt and a new
 * attempt instead of an immediate error. Each attempt passes this object to the service as its
 * handler; success and cancellation go straight to the wrapped handler, while other failures end
 * through fail. The static running flag is shared by all instances. It is set when an attempt or
 * prompt starts and cleared when the wrapped handler gets a final result.
 */
package com.pelmeria.android.service.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.model.user.User;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.AuthenticationException;
import com.pelmeria.xml.LoginResult;

import java.io.IOException;

public class RetryableLogin implements LoginResponseHandler {

	private App _app;
	private ActivityBase _activity;
	private LoginResponseHandler _responseHandler;
	private boolean _showLoadingIndicator;
	private static boolean _running;

	public RetryableLogin(ActivityBase activity,
			LoginResponseHandler responseHandler, boolean showLoadingIndicator) {

		_app = App.getInstance();
		_activity = activity;
		_responseHandler = responseHandler;
		_showLoadingIndicator = showLoadingIndicator;
	}

	public void execute() {
		doLogin();
	}

	public void cancel() {
		LoginService loginService = _app.getLoginService();
		loginService.cancelLogin();
	}

	private void doLogin() {
		_running = true;
		LoginService loginService = _app.getLoginService();
		loginService.login(_activity, _showLoadingIndicator, this);
	}

	@Override
	public void loginRequestCompleted(LoginResult response) {
		_running = false;
		_responseHandler.loginRequestCompleted(response);
	}

	@Override
	public void loginRequestFailed(Exception e) {
		// Authentication errors keep the flow open by asking for a password; every other exception
		// ends it through fail.
		if (e instanceof AuthenticationException) {
			showPasswordDialog();
		} else if (e instanceof IOException) {
			fail(e);
		} else {
			fail(e);
		}
	}

	@Override
	public void loginRequestCancelled() {
		_running = false;
		_responseHandler.loginRequestCancelled();
	}

	public void showPasswordDialog() {
		_running = true;
		Context context = _activity;
		
		AlertDialogBuilder builder = new AlertDialogBuilder(
				context);

		builder.setBackKeyAsButtonClick(DialogInterface.BUTTON_NEGATIVE);
		builder.setTitle(R.string.authentication_failed);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.password_dialog, null);

		final EditText editText = (EditText) view
				.findViewById(R.id.edit_text);
		builder.setView(view);

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String password = editText.getText().toString().trim();
						User user = _app.getUser_2();
						// The new password is stored on the user and saved before doLogin starts
						// another attempt, which returns here if authentication fails again.
						user.setPassword(password);
						user.save();
						doLogin();
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						User user = _app.getUser_2();
						// Declining clears the stored credentials and reports the flow as failed
						// with an authentication exception.
						user.clearCredentials();
						user.save();
						fail(new AuthenticationException("cancelled"));
					}
				});
		AlertDialog dialog = builder.create();
		// Touching outside does not close the dialog, so the flow ends only through OK, Cancel, or
		// the back key, which acts as Cancel.
		dialog.setCanceledOnTouchOutside(false);
		_activity.showDialog(dialog);
	}

	public static boolean isRunning() {
		return _running;
	}

	private void fail(Exception e) {
		_running = false;
		_responseHandler.loginRequestFailed(e);
	}

}
