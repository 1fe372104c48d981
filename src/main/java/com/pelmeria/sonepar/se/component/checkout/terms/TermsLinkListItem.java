/*
 * Builds a small text row with a caret in its widget frame, and on each click sends a new
 * OpenTermsAndConditionsEvent to the event handler given at construction.
 */
package com.pelmeria.sonepar.se.component.checkout.terms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenTermsAndConditionsEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.sonepar.se.R;

public class TermsLinkListItem extends ListItem {

	private EventHandler _eventHandler;
	
	public TermsLinkListItem(Context context, EventHandler eventHandler){
		super(context);
		
		// Kept for onClick, so the handler must be non-null by the time the row is clicked.
		_eventHandler = eventHandler;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Container layout
		View v = inflater.inflate(R.layout.list_item_text_small, null);
		
		// Text
		TextView textField = (TextView) v.findViewById(R.id.text);
		textField.setText(R.string.terms_info_link);
		
		// Caret
		ViewGroup widgetFrame = (ViewGroup) v.findViewById(R.id.widget_frame);
		// Passing widgetFrame as the parent attaches the caret directly to that frame.
		inflater.inflate(R.layout.caret, widgetFrame);
		
		setView(v);
		
	}
	
	@Override
	public void onClick() {
		Event event = new OpenTermsAndConditionsEvent();
		_eventHandler.handleEvent(event);
	}
}
