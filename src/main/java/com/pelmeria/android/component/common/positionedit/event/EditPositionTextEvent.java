package com.pelmeria.android.component.common.positionedit.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.user.position.Position;

/**
 * Asks for the text of the position shown in a position dialog to be edited.
 */
public class EditPositionTextEvent implements Event
{
	private Position _position;

	public EditPositionTextEvent(Position position)
	{
		_position = position;
	}

	public Position getPosition()
	{
		return _position;
	}
}
