/*
 * Menu list item with a delivery address icon and label. Clicking it dispatches a new
 * OpenDeliveryAddressListEvent to the event handler set in the constructor.
 */
package com.pelmeria.android.component.account.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.component.account.event.OpenDeliveryAddressListEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class DeliveryAddressesListItem extends MenuListItem {
	
	// constructors
	
	public DeliveryAddressesListItem(Context context, EventHandler eventHandler) {
		super(context, R.drawable.act_address_delivery, context.getString(R.string.delivery_address), null);
		setEventHandler(eventHandler);
	}
	
	// methods
	
	@Override
	protected void onClick(){
		// A fresh event object is created for every click.
		Event event  = new OpenDeliveryAddressListEvent();
		getEventHandler().handleEvent(event);
	}
}
