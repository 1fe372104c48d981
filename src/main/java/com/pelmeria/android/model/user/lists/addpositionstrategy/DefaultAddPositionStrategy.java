/*
 * Adds a position by handing it straight to the list's own add routine, so it is never merged with
 * a matching entry; the app argument goes unused.
 */
package com.pelmeria.android.model.user.lists.addpositionstrategy;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.Position;

public class DefaultAddPositionStrategy implements AddPositionStrategy
{
	
	public DefaultAddPositionStrategy( App app )
	{
	}
	

	@Override
	public int addPosition( Positions list, Position position )
	{
		return list.doAddPosition( position );
	}

}
