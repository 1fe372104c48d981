/*
 * Address validator that accepts every address: validate reports an OK result to the callback at
 * once, on the calling thread, without inspecting the address or making any request.
 */
package com.pelmeria.android.component.account.address.validation;

import com.pelmeria.android.common.validation.AsyncValidator;
import com.pelmeria.android.common.validation.ValidationCallback;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.model.user.address.Address;

public class DummyAddressValidator implements AsyncValidator<Address> {
	
	// constructors
	
	public DummyAddressValidator() {
		super();
	}
	
	// methods
	
	@Override
	public void validate(Address address, ValidationCallback callback) {
		ValidationResult result = new ValidationResult(ValidationResult.OK);
		callback.onValidationFinished(result);
	}

}
