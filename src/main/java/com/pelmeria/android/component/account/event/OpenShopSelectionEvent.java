/*
 * Event type with no data; handlers recognise it by its class alone.
 */
package com.pelmeria.android.component.account.event;

import com.pelmeria.android.event.Event;

public class OpenShopSelectionEvent implements Event {

	// constructors
	
	public OpenShopSelectionEvent() {
		super();
	}
}
