package com.pelmeria.android.component.common.positionlists;

import android.app.AlertDialog;
import android.content.Context;

import com.pelmeria.android.model.user.position.Position;

import java.util.List;

/**
 * Base dialog for creating or extending lists with positions.
 */
public class ListDialog extends AlertDialog {
	
	//////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////
	
	/** list of shopping positions for creating new or updating existing list */
	protected List<Position> _positions;

	/**
	 * Stored for subclasses and not read in this class.
	 */
	protected int _sourceListType;
	
	//////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////

	protected ListDialog(Context context, List<Position> positions, int sourceListType) {
		super(context);
		
		// positions is kept by reference, not copied. It may be null, and NewListDialog then shows
		// only an error on a name clash.
		_positions = positions;
		_sourceListType = sourceListType;
	}

	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Hook for tracking a position event; does nothing by default.
	 * @param positions
	 * @param newList Flag that indicates whether new list will be created, otherwise items 
	 * were added to existing list.
	 */
	protected void trackPositionEvent(List<Position> positions, boolean newList) {
	}
}
