package com.pelmeria.android.model.user.lists.addpositionstrategy;

import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.Position;

/**
 * Strategy hook that lets a positions list vary how an incoming position is merged;
 * implementations return the quantity actually added.
 */
public interface AddPositionStrategy
{
	/**
	 * Add a position to positions list <list> and return the quantity that has actually been added.
	 */
	int addPosition( Positions list, Position position );
}
