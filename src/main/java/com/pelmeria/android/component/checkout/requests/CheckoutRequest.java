/*
 * Base for checkout steps that run a web request with automatic login; it keeps the
 * CheckoutManager and state for subclasses. Any failure opens an error dialog. A connection error
 * offers a retry that calls execute again. Unless the step is non-cancellable, the user can also
 * dismiss the dialog, which passes the exception to the response handler's onRequestFailed.
 */
package com.pelmeria.android.component.checkout.requests;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutStep;
import com.pelmeria.android.service.login.AutoLoginRequestWrapper;
import com.pelmeria.ifxshop.R;

public abstract class CheckoutRequest<Response> extends AutoLoginRequestWrapper<Response> implements CheckoutStep {

	private CheckoutManager _manager;
	
	private CheckoutState _state;
	
	/**
	 * When false and the error allows a retry, the dialog can only be left through the retry
	 * button.
	 */
	private boolean _canCancel;
	
	public CheckoutRequest(ActivityBase activity, CheckoutManager manager, CheckoutState state,
			boolean canCancel) {
		super(activity);
		
		_manager = manager;
		_state = state;
		_canCancel = canCancel;
	}
	
	@Override
	public CheckoutState getState() {
		return _state;
	}

	protected CheckoutManager getCheckoutManager() {
		return _manager;
	}
	
	@Override
	protected void requestFailed(final Exception e) {
		showErrorDialog(e);
	}
	
	protected void showErrorDialog(final Exception e) {
		App app = App.getInstance();
		WebserviceErrorHandler errorHandler = app.getWebserviceErrorHandler();
		int errorCode = errorHandler.getErrorCode(e);
		
		boolean canRetry;
		// Only the no-connection code counts as retryable. Every other error code leads to a
		// dialog without a retry button.
		switch(errorCode) {		
		case WebserviceErrorHandler.ERROR_NO_CONNECTION:
			canRetry = true;
			break;
			
		default:
			canRetry = false;
		}
		
		// create error dialog view
		String message = errorHandler.getAlertMessage(getContext(), e);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error);
		builder.setMessage(message);
		
		// set retry button
		if(canRetry) {
			builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					execute();
				}
			});
		}
		
		// Example: _canCancel false with a connection error gives a non-cancelable dialog with
		// only Retry. _canCancel true with the same error shows both Retry and OK. Any other error
		// shows only OK.
		if(!_canCancel && canRetry) {
			builder.setCancelable(false);
		}
		else {
			// Cancelling with back and pressing OK report the same exception, so the handler sees
			// a failure however the dialog is dismissed.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					getResponseHandler().onRequestFailed(e);
				}
			});
			
			// set cancel button
			builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getResponseHandler().onRequestFailed(e);
				}
			});
		}
		
		// show dialog
		getActivity().showDialog(builder.create());
	}
}
