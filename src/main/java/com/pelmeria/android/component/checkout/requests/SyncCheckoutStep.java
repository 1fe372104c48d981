/*
 * Runs a sync request as a checkout step and acts as its own response handler. When the request
 * completes, the CheckoutManager advances with a NEXT transition. A failure or cancellation is
 * reported through handleError.
 */
package com.pelmeria.android.component.checkout.requests;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.ResponseHandler;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutStep;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.service.sync.EasySyncRequest;

import java.util.concurrent.CancellationException;

public class SyncCheckoutStep implements CheckoutStep, ResponseHandler<Void> {

	private ActivityBase _activity;
	
	private CheckoutManager _manager;
	
	private CheckoutState _state;
	
	public SyncCheckoutStep(ActivityBase activity, CheckoutManager manager, CheckoutState state) {
		super();
		
		_activity = activity;
		_manager = manager;
		_state = state;
	}

	@Override
	public CheckoutState getState() {
		return _state;
	}
	
	public void execute() {
		// Passing this registers the step for the callbacks below. Each call to execute creates a
		// new request.
		EasySyncRequest syncRequest = new EasySyncRequest(_activity, this);
		syncRequest.execute();
	}
	
	@Override
	public void onRequestCompleted(Void response) {
		_manager.next(this, CheckoutTransition.NEXT);
	}

	@Override
	public void onRequestFailed(Exception e) {
		_manager.handleError(this, e);
	}

	@Override
	public void onRequestCancelled() {
		// Cancellation is turned into a CancellationException, so the manager handles it on the
		// same error path as a failure.
		_manager.handleError(this, new CancellationException());
	}
}
