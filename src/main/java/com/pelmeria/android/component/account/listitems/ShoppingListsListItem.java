/*
 * Menu list item with a list icon and label that, when clicked, sends an OpenShoppingListsEvent to
 * the event handler set in the constructor.
 */
package com.pelmeria.android.component.account.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.events.OpenShoppingListsEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

public class ShoppingListsListItem extends MenuListItem {
	
	// constructors
	
	public ShoppingListsListItem(Context context, EventHandler eventHandler) {
		super(context, R.drawable.act_list, context.getString(R.string.shopping_lists), null);
		setEventHandler(eventHandler);
	}
	
	// methods
	
	@Override
	protected void onClick(){
		OpenShoppingListsEvent event = new OpenShoppingListsEvent();
		// The event is tagged with the Account track context before dispatch.
		event.setTrackContext(DefaultTrackContext.Account);
		getEventHandler().handleEvent(event);
	}
}
