/*
 * A menu row with the quick-search icon and label. When tapped, it sends an OpenQuickSearchEvent
 * to the event handler supplied at construction.
 */
package com.pelmeria.android.component.search.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenQuickSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class QuickSearchListItem extends MenuListItem
{
	public QuickSearchListItem(final Context context, final EventHandler eventHandler)
	{
		super(context, R.drawable.search_quick, context.getString(R.string.search_choice_quick_add),
				null);

		// The handler is stored here because onClick reads it back through getEventHandler.
		setEventHandler(eventHandler);
	}

	@Override
	protected void onClick()
	{
		final Event event = new OpenQuickSearchEvent();
		getEventHandler().handleEvent(event);
	}
}
