/*
 * Holds a Position together with the SelectionModel for it; both are set once in the constructor
 * and only read back through getters, so a cell can show the position and its selection state.
 */
package com.pelmeria.android.model.cell;

import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.position.Position;

public class PositionCellModel {
	
	private Position _position;
	private SelectionModel<Position> _selectionModel;
	
	public PositionCellModel(Position position, 
			SelectionModel<Position> selectionModel) {
		_position = position;
		_selectionModel = selectionModel;
	}
	
	public Position getPosition() {
		return _position;
	}
	
	public SelectionModel<Position> getSelectionModel() {
		return _selectionModel;
	}

}
