/*
 * Wraps an address validation request in the auto-login request flow, converting the app's address
 * model to its SOAP type before each send. Failures take one of two paths. An
 * AddressInvalidException goes straight to the response handler. Any other error opens an alert
 * dialog, which offers retry only when the error handler classifies the failure as no connection.
 * Closing that dialog forwards the original exception to the handler.
 */
package com.pelmeria.android.component.account.address.validation;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.service.login.AutoLoginRequestWrapper;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.AddressInvalidException;

public class AddressValidationRequestWrapper extends AutoLoginRequestWrapper<Void> {

	// members
	private Address _address;
	
	// constructors
	
	public AddressValidationRequestWrapper(final ActivityBase activity, Address address) {
		super(activity);
		_address = address;
	}
	
	// methods
	
	@Override
	protected void sendRequest(ResponseHandler<Void> handler) {
		// A new request object is built on every send, using the handler the superclass passes in.
		final AddressValidationRequest request = new AddressValidationRequest(getContext(), handler);
		com.pelmeria.xml.types.Address soapAddress = _address.toSoapAddress();
		request.execute(soapAddress);
	}
		
	@Override
	protected void requestFailed(Exception e){
		
		// An invalid address is reported to the handler directly, with no dialog.
		if (e instanceof AddressInvalidException){
			getResponseHandler().onRequestFailed(e);
		} else {
			showErrorDialog(e);
		}
	}
	
	protected void showErrorDialog(final Exception e) {		
		App app = App.getInstance();
		WebserviceErrorHandler errorHandler = app.getWebserviceErrorHandler();
		
		int errorCode = errorHandler.getErrorCode(e);
		boolean canRetry;
		
		// Only ERROR_NO_CONNECTION enables the retry button; every other code gives a dialog with
		// just OK.
		switch(errorCode){
			
			case WebserviceErrorHandler.ERROR_NO_CONNECTION:
				canRetry = true;
				break;
	
			default:
				canRetry = false;
				break;
		}
		
		String message = errorHandler.getAlertMessage(getContext(), e);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error);
		builder.setMessage(message);
		
		if (canRetry) {
			// Retry calls the wrapper's execute() again and reports nothing to the handler, so the
			// next attempt decides the outcome.
			builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					execute();
				}
			});
		}

		// Closing the dialog with OK or Back reports the original failure to the handler, so the
		// caller always learns the outcome.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				getResponseHandler().onRequestFailed(e);
			}
		});
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getResponseHandler().onRequestFailed(e);
			}
		});

		getActivity().showDialog(builder.create());		
	}
}
