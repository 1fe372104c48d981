/*
 * Chooses the alert text for checkout web service errors: exceptions whose class is named
 * OrderException or NotExistingException show their own message, and all others fall back to the
 * base handler.
 */
package com.pelmeria.sonepar.component.checkout;

import android.content.Context;

import com.pelmeria.android.common.WebserviceErrorHandler;

public class SoneparCheckoutWebserviceErrorHandler extends WebserviceErrorHandler {

	@Override
	public String getAlertMessage(Context context, Exception e) {
		if(isOrderException(e)) {
			return e.getMessage();
		}
		if(isNotExistingException(e)) {
			return e.getMessage();
		}

		return super.getAlertMessage(context, e);
	}

	public boolean isOrderException(Exception e) {
		// Matches the simple class name only, so a class with this name in any package counts, and
		// no import of the exception type is needed.
		String className = e.getClass().getSimpleName();
		return className.equals("OrderException");
	}

	public boolean isNotExistingException(Exception e) {
		String className = e.getClass().getSimpleName();
		return className.equals("NotExistingException");
	}
}
