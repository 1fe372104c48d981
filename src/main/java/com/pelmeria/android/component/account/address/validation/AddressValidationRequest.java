/*
 * Runs an address validation web service call in the background and reports the outcome to a
 * ResponseHandler. The constructor builds the service port from the app's configured validation
 * URL. doInBackground sends the single address with the current user's session id and request
 * context. The completion, error and cancel callbacks each forward to the matching handler method.
 * The call returns no data, so success only means validateAddress returned without throwing.
 */
package com.pelmeria.android.component.account.address.validation;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.AsyncLoader;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.util.ksoap2.transport.TransportUtil;
import com.pelmeria.xml.AddressPortType;
import com.pelmeria.xml.types.Address;

public class AddressValidationRequest extends AsyncLoader<Address, Void, Void> {

	// members
	protected App _app;
	/**
	 * Service port created once per request from the address validation URL; getWebService returns
	 * this same instance.
	 */
	protected AddressPortType _addressPortType;
	private ResponseHandler<Void> _responseHandler;
	
	// constructors
	
	public AddressValidationRequest(Context context, ResponseHandler<Void> responseHandler) {
		super(context);
		_app = App.getInstance();

		String addressValidationUrl = _app.getAddressValidationUrl();
		_addressPortType = new AddressPortType(addressValidationUrl);

		_responseHandler = responseHandler;
	}
	
	// accessors & mutators
	
	protected AddressPortType getWebService(){
		return _addressPortType;
	}
	
	// methods
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// The loader is cancelled first, then the validateAddress transport is cancelled too, so
		// the pending service call is stopped as well as the task.
		boolean result = super.cancel(mayInterruptIfRunning);		
		TransportUtil.cancelAsync(getWebService().getValidateAddressTransport());
		
		return result;
	}

	@Override
	protected Void doInBackground(Address... params) throws Exception {

		// Exactly one address is expected; zero or several arguments fail with
		// IllegalArgumentException before any service call.
		if (params.length != 1){
			throw new IllegalArgumentException("Invalid number of arguments: " + params.length);
		}
		
		Address address = params[0];
		String sessionId = _app.getUser_2().getSessionId();	
		
		getWebService().validateAddress(address, sessionId, _app.getRequestContext());
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Null is passed because a successful validation has no response payload.
		_responseHandler.onRequestCompleted(null);
	}
	
	@Override
	protected void onError(Exception e) {
		super.onError(e);
		_responseHandler.onRequestFailed(e);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		_responseHandler.onRequestCancelled();
	}
}
