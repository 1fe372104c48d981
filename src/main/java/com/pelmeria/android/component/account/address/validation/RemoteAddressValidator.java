/*
 * Adapts the remote address validation request to the asynchronous validator interface. validate
 * stores the callback and starts a request wrapper with this object as its response handler. The
 * three handler methods turn the outcome into validation callbacks. Completion becomes OK, an
 * AddressInvalidException becomes FAILED with its message, and other failures become exceptions.
 * Cancellation is passed on.
 */
package com.pelmeria.android.component.account.address.validation;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.common.validation.AsyncValidator;
import com.pelmeria.android.common.validation.ValidationCallback;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.xml.AddressInvalidException;

public class RemoteAddressValidator implements AsyncValidator<Address>, ResponseHandler<Void> {

	// members
	private ActivityBase _activity;
	/**
	 * Holds only the most recent callback, so if validate is called again before a result arrives,
	 * later results go to the newer callback.
	 */
	private ValidationCallback _validationCallback;

	// constructors

	public RemoteAddressValidator(ActivityBase activity) {
		super();
		_activity = activity;
	}

	// methods

	@Override
	public void validate(Address address, ValidationCallback callback) {

		_validationCallback = callback;

		AddressValidationRequestWrapper requestWrapper = new AddressValidationRequestWrapper(_activity, address);
		requestWrapper.setResponseHandler(this);
		requestWrapper.execute();
	}

	@Override
	public void onRequestCompleted(Void response) {
		ValidationResult result = new ValidationResult(ValidationResult.OK);
		_validationCallback.onValidationFinished(result);
	}

	@Override
	public void onRequestFailed(Exception e) {
		
		if (e instanceof AddressInvalidException){
			ValidationResult result = new ValidationResult(ValidationResult.FAILED);
			// The exception's message is added to the FAILED result.
			result.addMessage(e.getMessage());
			_validationCallback.onValidationFinished(result);
		} else {
			_validationCallback.onValidationException(e);
		}
	}

	@Override
	public void onRequestCancelled() {
		_validationCallback.onValidationCancelled();
	}
}
