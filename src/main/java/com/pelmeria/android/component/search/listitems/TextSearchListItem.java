/*
 * A menu row with the text-search icon and label. When tapped, it sends an OpenTextSearchEvent to
 * the event handler passed in at construction.
 */
package com.pelmeria.android.component.search.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenTextSearchEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

public class TextSearchListItem extends MenuListItem
{
	public TextSearchListItem(final Context context, final EventHandler eventHandler)
	{
		super(context, R.drawable.search_text,
				context.getString(R.string.search_choice_text_search), null);

		setEventHandler(eventHandler);
	}

	@Override
	protected void onClick()
	{
		final Event event = new OpenTextSearchEvent();
		getEventHandler().handleEvent(event);
	}
}
