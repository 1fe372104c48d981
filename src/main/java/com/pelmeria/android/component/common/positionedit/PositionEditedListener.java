package com.pelmeria.android.component.common.positionedit;

import com.pelmeria.android.model.user.position.Position;

/**
 * Told when a position dialog was confirmed and its position stored.
 */
public interface PositionEditedListener
{
	void onPositionEdited(Position position);
}
