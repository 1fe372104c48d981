package com.pelmeria.android.component.common.positionlists;

import android.content.Context;

import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.user.lists.PositionList;

/**
 * Builds a PositionAdapter from a source list and the cell factory used for its rows.
 */
public interface PositionAdapterFactory {
	
	/**
	 * Return a position adapter for the given source list and cell factory.
	 * @return
	 */
	public PositionAdapter buildPositionAdapter(Context context, PositionList list, CellFactory cellFactory);
}
