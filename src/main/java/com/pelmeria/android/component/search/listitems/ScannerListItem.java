/*
 * A menu row with the barcode icon and scanner label. When tapped, it sends an OpenScannerEvent
 * tagged with the Search track context to the event handler set in the constructor.
 */
package com.pelmeria.android.component.search.listitems;

import android.content.Context;

import com.pelmeria.android.common.lists.items.MenuListItem;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

public class ScannerListItem extends MenuListItem
{
	public ScannerListItem(final Context context, final EventHandler eventHandler)
	{
		super(context, R.drawable.search_barcode, context
				.getString(R.string.search_choice_barcode_scanner), null);

		setEventHandler(eventHandler);
	}

	@Override
	protected void onClick()
	{
		final OpenScannerEvent event = new OpenScannerEvent();
		// The track context marks the scanner as opened from search.
		event.setTrackContext(DefaultTrackContext.Search);
		getEventHandler().handleEvent(event);
	}
}
