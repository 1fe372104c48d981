/*
 * Menu list item that shows the selected shop configuration's name as secondary text. When
 * clicked, it dispatches an OpenShopSelectionEvent to the event handler given in the constructor.
 */
package com.pelmeria.android.component.account.listitems;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.component.account.event.OpenShopSelectionEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class ShopSelectionListItem extends MenuListItem {
	
	// constructors
	
	public ShopSelectionListItem(Context context, EventHandler eventHandler) {
		// The shop name is read from the shop selection service when the item is constructed.
		super(context, R.drawable.act_language, context.getString(R.string.shop_selection), App.getInstance().getShopSelectionService().getSelectedShopConfiguration().getName());
		setEventHandler(eventHandler);
	}
	
	// methods
	
	@Override
	protected void onClick() {
		Event event = new OpenShopSelectionEvent();
		getEventHandler().handleEvent(event);
	}

}
