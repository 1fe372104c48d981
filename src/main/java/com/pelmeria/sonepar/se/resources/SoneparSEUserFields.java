/*
 * Adds a terms-and-conditions flag to the user's serialized fields, read through
 * isTermsAndConditionsAccepted; SoneparSECoreServiceConfig registers it in place of UserFields.
 */
package com.pelmeria.sonepar.se.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.user.UserFields;

public class SoneparSEUserFields extends UserFields {
	/**
	 * Unlike the contract and order strings, this field is not marked optional; it is false until
	 * filled.
	 */
	@SerializableField(position = 0, type = 0)
	private boolean _termsAndConditionsAccepted;

	/**
	 * Empty constructor for serialization
	 */
	public SoneparSEUserFields() {
	}

	public boolean isTermsAndConditionsAccepted() { return _termsAndConditionsAccepted; }
	
	@Override
	public String toString() {
		return "SoneparSEUserFields{" +
				"_termsAndConditionsAccepted=" + _termsAndConditionsAccepted +
				'}';
	}
}
