/*
 * Merges an added position into an entry already in the list that is reference-equal to it, by
 * raising that entry's quantity. A new entry is appended only when no such match exists.
 */
package com.pelmeria.android.model.user.lists.addpositionstrategy;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.Positions;
import com.pelmeria.android.model.user.position.Position;

public class UpdateExistingPositionStrategy implements AddPositionStrategy
{
	
	public UpdateExistingPositionStrategy( App app )
	{
	}
	

	@Override
	public int addPosition( Positions list, Position position )
	{
		
		/*
		 * Search for matching position
		 */
		Position existingPosition = null;
		for ( Position listPosition : list.getPositions() )
		{
			if ( position.isReferenceEqual( listPosition ) )
			{
				existingPosition = listPosition;
				// The first match wins; any later reference-equal entries are left as they are.
				break;
			}
		}
		
		if ( existingPosition != null )
		{
			/*
			 * Update quantity
			 */
			int oldQuantity = existingPosition.getQuantity();
			int newQuantity = oldQuantity + position.getQuantity();
			int finalQuantity = list.updateQuantity( existingPosition.getId(), newQuantity );
			// The gain is measured against the quantity updateQuantity returns, not the one
			// requested; e.g. old 3 plus 2 gives a request of 5, and a returned 4 reports 1 added.
			return finalQuantity - oldQuantity;
		}
		
		else
		{
			/*
			 * Add new position
			 */
			return list.doAddPosition( position );
		}
		
	}

}
