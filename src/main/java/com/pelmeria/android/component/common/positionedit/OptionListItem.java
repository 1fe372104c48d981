/*
 * A tappable option row for a position. It inflates list_item_position_option, and every tap sends
 * a new EditPositionTextEvent for that position to the event handler, which decides what happens
 * next. The edit dialog adds this row only for users who hold POSITION_TEXT_PERMISSION.
 */
package com.pelmeria.android.component.common.positionedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.common.positionedit.event.EditPositionTextEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

public class OptionListItem extends ListItem implements View.OnClickListener {

	private Position _position;
	private EventHandler _eventHandler;

	public OptionListItem(Context context, Position position, EventHandler eventHandler) {
		super(context);
		_position = position;
		_eventHandler = eventHandler;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_position_option, null);
		setView(view);
		// The listener sits on the root view, so the whole row reacts to taps.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Event event = new EditPositionTextEvent(_position);
		_eventHandler.handleEvent(event);
	}
}
