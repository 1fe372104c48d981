/*
 * StoreDetailItem is a list row that shows a store's name and a two-line postal address. The first
 * line is the street; the second is the zip and town separated by a space. Tapping the map icon
 * sends an OpenMapEvent with the store's location and that same address text to the event handler.
 */
package com.pelmeria.android.component.storelocator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.event.events.OpenMapEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.ifxshop.R;

public class StoreDetailItem extends ListItem
{
	@SuppressLint("InflateParams")
	public StoreDetailItem(final Context context, final Store store,
			final EventHandler eventHandler)
	{
		super(context);

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View view = layoutInflater.inflate(R.layout.list_item_store_detail, null);

		final TextView nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(store.getName());

		final TextView addressView = (TextView) view.findViewById(R.id.address);
		// Built once and captured by the click listener, so the map event carries exactly the text
		// shown on screen.
		final String address = store.getPostalAddress().getStreet() + "\n" +
				store.getPostalAddress().getZip() + " " + store.getPostalAddress().getTown();
		addressView.setText(address);
		
		final ImageView mapIcon = (ImageView)view.findViewById(R.id.icon);
		mapIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final OpenMapEvent event = new OpenMapEvent(store.getPostalAddress().getLocation(),
						address);
				eventHandler.handleEvent(event);								
			}
		});

		setView(view);
	}

	/**
	 * The row reports itself as disabled, leaving the map icon's click listener as the only
	 * interaction.
	 */
	@Override
	public boolean isEnabled()
	{
		return false;
	}
}
