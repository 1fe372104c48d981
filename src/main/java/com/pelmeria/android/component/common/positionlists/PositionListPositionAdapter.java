/*
 * Turns an EntityList of positions into PositionCellModels for the list view. Each model is paired
 * with that position's own selection model taken from the shared PositionListSelectionModel. On
 * every entity-list update all models are rebuilt. Row enabling in edit mode follows the same
 * selectable rule the selection model uses.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;

import com.pelmeria.android.component.catalog.tableviewcells.ModelAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.position.Position;

import java.util.ArrayList;
import java.util.List;

public class PositionListPositionAdapter extends ModelAdapter implements PositionAdapter, EntityListObserver<Position> {

	protected EntityList<Position> _positionEntityList;
	protected PositionListSelectionModel _selectionModel;

	public PositionListPositionAdapter(Context context, EntityList<Position> positionEntityList, PositionListSelectionModel selectionModel, CellFactory cellFactory) {
		super(context);
		setCellFactory(cellFactory);
		_selectionModel = selectionModel;
		_positionEntityList = positionEntityList;
		// Registering with true fills the models straight away from the current entities.
		_positionEntityList.addObserver(this, true);
	}

	@Override
	public boolean isEnabled(int position) {
		// Mode 1 is the edit mode.
		boolean inEditMode = getCellFactory().getMode() == 1;
		// Outside edit mode every row is enabled. In edit mode, a position that is locked and not
		// deletable gets a disabled row, and so does an index that does not map to a cell model.
		boolean isEnabled = true;
		if (inEditMode) {
			Position p = getPosition(position);
			if (p != null)
				isEnabled = p.isDeletable() || !p.isLocked();
			else
				isEnabled = false;
		}
		return isEnabled;
	}

	@Override
	public Position getPosition(int index) {
		Position position = null;
		// Any item that is not a PositionCellModel yields null. Callers must handle null.
		Object o = getItem(index);
		if (o instanceof PositionCellModel) {
			PositionCellModel cellModel = (PositionCellModel) o;
			position = cellModel.getPosition();
		}
		return position;
	}

    @Override
    public void onEntityListUpdated(EntityList<Position> entityList) {
        List<Position> entities = entityList.getEntities();
        final int count = entities.size();
        List<Object> models = new ArrayList<Object>();
        for (int i = 0; i < count; i++) {
            Position position = entities.get(i);
            // The selection model is looked up by position id and cached. A rebuilt row therefore
            // keeps its selection state when the same position comes back.
            SelectionModel<Position> sm = _selectionModel.getSelectionModel(position);
            PositionCellModel model = new PositionCellModel(position, sm);
            models.add(model);
        }
        setModels(models.toArray(new Object[models.size()]));
    }

}
