package com.pelmeria.android.component.account.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.events.OpenOrdersEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

/**
 * Account menu entry that opens the orders list, tracked with the account context.
 */
public class OrdersListItem extends MenuListItem {
	
	// constructors
	
	public OrdersListItem(Context context, EventHandler eventHandler) {
		super(context, R.drawable.act_orders, context.getString(R.string.orders), null);
		setEventHandler(eventHandler);
	}
	
	// methods
	
	@Override
	protected void onClick(){
		OpenOrdersEvent event = new OpenOrdersEvent();
		event.setTrackContext(DefaultTrackContext.Account);
		getEventHandler().handleEvent(event);
	}
}
