/*
 * Event carrying the identifier of one order. The orderId field is mutable and can be read or
 * replaced after the event is built.
 */
package com.pelmeria.android.component.account.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.ifxcore.identifier.Ident;

public class OpenOrderEvent implements Event {

	// members
	private Ident _orderId;
	
	// constructors

	public OpenOrderEvent(Ident orderId) {
		super();
		_orderId = orderId;
	}
	
	// accessors & mutators
	
	public Ident getOrderId() {
		return _orderId;
	}
	
	public void setOrderId(Ident orderId) {
		_orderId = orderId;
	}
}
