/*
 * Wraps one position as a ListItem. Only standard and unavailable article positions are accepted.
 * Its row view is built lazily on the first getView call through the cell factory and then cached,
 * and a click opens the article only for standard positions.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;
import android.view.View;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.UnavailableArticlePosition;
import com.pelmeria.ifxshop.R;

public class PositionListItem extends ListItem {

	private Position _position;
	private PositionCellModel _positionCellModel;
	private View _view;
	private SelectionModel<Position> _selectionModel;
	private CellFactory _cellFactory;
	private EventHandler _eventHandler;

	public PositionListItem(
			Context context,
			Position position,
			SelectionModel<Position> selectionModel,
			CellFactory cellFactory,
			EventHandler eventHandler) {
		super(context);
		setPosition(position);
		_selectionModel = selectionModel;
		_cellFactory = cellFactory;
		_eventHandler = eventHandler;
	}

	public void setPosition(Position position) {
		if (position instanceof StandardArticlePosition ||
			position instanceof UnavailableArticlePosition) {
			_position = position;
		} else {
			// A null position fails earlier, with a NullPointerException from getClass, not this
			// RuntimeException.
			throw new RuntimeException("Unsupported position type: " + position.getClass().getCanonicalName());
		}
	}
	
	public Position getPosition() {
		return _position;
	}

	public PositionCellModel getPositionCellModel() {
		// This returns null until getView has run once, because the cell model is created there.
		return _positionCellModel;
	}

	//
	// ListItem
	//

	@Override
	public View getView() {
		// The view and its cell model are built only once. A later setPosition changes _position
		// and the click target, but the already built cell keeps showing the old position.
		if (_view == null) {
			_positionCellModel = new PositionCellModel(_position, _selectionModel);
			int viewType = _cellFactory.getItemViewType(_positionCellModel);
			Cell cell = _cellFactory.createCell(viewType);
			_view = cell.getView();
			_view.setBackgroundResource(R.color.catalog_background);
			cell.setCellModel(_positionCellModel);
		}
		return _view;
	}

	@Override
	protected void onClick() {
		// Clicks on unavailable article positions do nothing.
		if (_position instanceof StandardArticlePosition) {
			int articleId = ((StandardArticlePosition) _position).getArticleId();
			OpenArticleEvent event = new OpenArticleEvent(articleId);
			_eventHandler.handleEvent(event);
		}
	}

}
