/*
 * Shows a username and password form in a dialog styled by the theme attribute loginScreenTheme,
 * with the username prefilled from the stored user. The login and cancel buttons pass through a
 * one-second click debounce. Enter in the password field, or the login button, sends a request
 * through the app's LoginService, with this dialog as the response handler. Success is tracked and
 * handed to the Callback. A failure is tracked by error kind and shown in an alert while the
 * dialog stays open for another try. Cancel or back clears the stored credentials before reporting
 * cancellation.
 */
package com.pelmeria.android.service.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.resources.principal.SimplePrincipal;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.model.LoginErrorCode;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.LoginResult;

public class LoginDialog extends Dialog implements LoginResponseHandler {
	protected static final boolean LOG_DEBUG = false;
	
	/**
	 * Elapsed-realtime milliseconds of the last accepted button click; 0 means no click has been
	 * accepted yet, and acceptButtonClick lets such a click through.
	 */
	protected long _timestamp;
	/**
	 * This class never dismisses itself; the callbacks given by LoginManagerImpl dismiss the
	 * dialog.
	 */
	protected Callback _callback;
	protected EditText _usernameView;
	protected EditText _passwordView;
	
	public interface Callback {
		public void onLoginCompleted(Dialog dialog);
		public void onLoginCanceled(Dialog dialog);
	}
	
	public LoginDialog(Context context, Callback callback) {
		// The dialog theme is looked up from the loginScreenTheme attribute of the context's theme
		// rather than passed in.
		super(context, ThemeUtil.resolveAttributeResourceId(context, R.attr.loginScreenTheme));

		_callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);

		createView();
		setTitle(R.string.login);

		// Reset so that the first button click after creation is accepted by acceptButtonClick.
		_timestamp = 0;
	}
	
	@Override
	protected void onStart() {
    	super.onStart();
    	
    	// Tracked on every start, so showing the dialog again counts as another screen view.
    	getApp().getTracker().trackAppView(DefaultTrackCategory.Credentials, DefaultTrackContext.Account);
	}
	
	protected App getApp() {
		return App.getInstance();
	}
	
	protected void createView() {
		setContentView(R.layout.login);
		setupView();
	}
	
	protected void setupView() {
		Toolbar actionBarToolbar = (Toolbar) this.findViewById(R.id.toolbar_actionbar);
		if (actionBarToolbar != null) {
			actionBarToolbar.setTitle(R.string.login);
		}

		ImageView logoImageView = (ImageView) findViewById(R.id.login_logo);
		if (logoImageView != null) {
			LoginLogoStrategy loginLogoStrategy = getApp().getComponentFactory().createLoginLogoStrategy();
			logoImageView.setImageResource(loginLogoStrategy.getLogo(getContext()));
		}
		
		// The username is prefilled from the stored principal when one exists; the stored password
		// is not filled in.
		User user = getApp().getUser_2();
		Principal principal = user.getPrincipal();
		String username = principal != null ? principal.getName() : null;

		// login_name, login_password, login_button and cancel_button must exist in the layout;
		// unlike the toolbar and the logo, they are used without a null check.
		_usernameView = (EditText) findViewById(R.id.login_name);
		if (username != null) {
			_usernameView.setText(username);
		}
		
		_passwordView = (EditText) findViewById(R.id.login_password);
		_passwordView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				
				// Releasing the enter key submits the login
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// The soft keyboard is hidden before submitting. Enter bypasses
					// acceptButtonClick, so each release runs doLogin.
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					doLogin();
					result = true;
				}
				
				// Only the Enter release is consumed; every other key, including the Enter press,
				// falls through to the field's default handling.
				return result;
			}
			
		});
		// Masked input is set up in code: the default typeface plus a password transformation that
		// hides the typed characters.
		_passwordView.setTypeface(Typeface.DEFAULT);
		_passwordView.setTransformationMethod(new PasswordTransformationMethod());
		
		View loginButton = findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginPressed(v);
			}
		});
		
		View cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelPressed(v);
			}
		});
	}
	
	public void cancelPressed(View view) {
		if (acceptButtonClick()) {
			doCancel();
		}
	}
	
	/**
	 * Called both from the debounced cancel button and, without the debounce, from the back key.
	 */
	protected void doCancel() {
		//User has clicked on cancel. Clear any existing credentials.
		User user = getApp().getUser_2();
		user.clearCredentials();

		getApp().getTracker().trackEvent(DefaultTrackCategory.Credentials, DefaultTrackContext.Account, DefaultTrackAction.Login, LoginErrorCode.ERROR_ABORT);
		_callback.onLoginCanceled(this);
	}
	
	public void loginPressed(View view) {
		if (acceptButtonClick()) {
			doLogin();
		}
	}
	
	/**
	 * Accepts a click when none has been accepted yet or when more than 1000 ms have passed since
	 * the last accepted one; a rejected click does not move the timestamp. The login and cancel
	 * buttons share it. Example: clicks at 5000, 5600 and 6100 ms are accepted, rejected (600 ms
	 * later) and accepted (1100 ms later).
	 */
	protected boolean acceptButtonClick() {
		boolean accept = false;
		
		if (_timestamp == 0 || SystemClock.elapsedRealtime() - _timestamp > 1000) {
			_timestamp = SystemClock.elapsedRealtime();
			accept = true;
		}
		
		return accept;
	}
	
	protected void doLogin() {
		String username = _usernameView.getText().toString();
		String password = _passwordView.getText().toString();
		// If either field is empty, only a toast is shown and no request is sent. Nothing is
		// trimmed, so a single space counts as input.
		if (username.equals("") || password.equals("")) {
			showMissingInputAlert();
		} else {
			Principal principal = new SimplePrincipal(username);
			LoginService loginService = getApp().getLoginService();
			// true shows the request's loading indicator; the outcome comes back through the
			// LoginResponseHandler methods of this dialog.
			loginService.login(getContext(), principal, password, true, this);
		}
	}
	
	/**
	 * Reached after LoginService's own handler has stored the principal, password, session id and
	 * role, because that handler runs before the queued ones.
	 */
	public void loginRequestCompleted(LoginResult loginResult) {
		getApp().getTracker().trackEvent(DefaultTrackCategory.Credentials, DefaultTrackContext.Account, DefaultTrackAction.Login, LoginErrorCode.ERROR_NO_ERROR);
		_callback.onLoginCompleted(this);
	}
	
	/**
	 * The dialog stays open after a failure; the alert's OK button only closes the alert, so the
	 * user can edit the fields and retry.
	 */
	public void loginRequestFailed(Exception e) {
		Context context = getContext();
		WebserviceErrorHandler webServiceErrorHandler = getApp().getWebserviceErrorHandler();
		trackErrorCode(webServiceErrorHandler.getErrorCode(e));
		
		String message = webServiceErrorHandler.getAlertMessage(context, e);

		AlertDialogBuilder alertBuilder = new AlertDialogBuilder(context);
		// The back key acts as OK on the alert.
		alertBuilder.setBackKeyAsButtonClick(DialogInterface.BUTTON_POSITIVE);
		alertBuilder.setTitle(context.getString(R.string.error));
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		} );
		
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}
	
	/**
	 * Maps the handler's error codes to analytics codes: authentication failure to
	 * ERROR_AUTHENTICATION, no connection to ERROR_NETWORK, and any other code to ERROR_OTHER.
	 */
	private void trackErrorCode(int webserviceErrorCode) {
		LoginErrorCode errorCode;
		
		switch (webserviceErrorCode) {
		case WebserviceErrorHandler.ERROR_AUTHENTICATION_FAILED:
			errorCode = LoginErrorCode.ERROR_AUTHENTICATION;
			break;
		case WebserviceErrorHandler.ERROR_NO_CONNECTION:
			errorCode = LoginErrorCode.ERROR_NETWORK;
			break;
		default:
			errorCode = LoginErrorCode.ERROR_OTHER;
		}
		getApp().getTracker().trackEvent(DefaultTrackCategory.Credentials, DefaultTrackContext.Account, DefaultTrackAction.Login, errorCode);
	}
	
	/**
	 * Cancellation is neither tracked nor reported to the callback; the dialog simply stays shown.
	 */
	public void loginRequestCancelled() {
	}
	
	@Override
	public void onBackPressed() {
		doCancel();
	}
	
	protected void showMissingInputAlert() {
		Context context = getContext();
		String text = context.getString(R.string.login_no_data);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
