/*
 * Menu list item with an info icon and label that, when clicked, sends a new OpenAppInfoEvent to
 * the event handler given in the constructor.
 */
package com.pelmeria.android.component.account.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.component.account.event.OpenAppInfoEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class AppInfoListItem extends MenuListItem {
	
	// constructors
	
	public AppInfoListItem(Context context, EventHandler eventHandler) {
		super(context, R.drawable.act_info, context.getString(R.string.info), null);
		// The handler is set here because onClick calls getEventHandler() without a null check.
		setEventHandler(eventHandler);
	}
	
	// methods
	
	@Override
	protected void onClick() {
		Event event = new OpenAppInfoEvent();
		getEventHandler().handleEvent(event);
	}
}
