/*
 * List row for one summary article position. The constructor wraps the position in a
 * SummaryArticlePositionModel. The first getView creates a cell of layout type 0 from the factory,
 * sets the catalog background and binds the model. Later calls return that same view.
 */
package com.pelmeria.android.component.checkout.summary;

import android.content.Context;
import android.view.View;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.types.SummaryArticlePosition;

public class SummaryArticlePositionListItem
extends ListItem
{
	private SummaryArticlePositionModel _summaryArticlePositionModel;
	
	private CellFactory _cellFactory;
	
	private View _view;
	
	private EventHandler _eventHandler;
	
	public SummaryArticlePositionListItem(Context context, SummaryArticlePosition summaryArticlePosition, CellFactory cellFactory) {
		super(context);
		_summaryArticlePositionModel = new SummaryArticlePositionModel(summaryArticlePosition);
		_cellFactory = cellFactory;
	}

	@Override
	public View getView() {
		if(_view == null) {
			// Built once and cached, so the cell and its model binding are not redone on repeated
			// calls.
			Cell cell = _cellFactory.createCell(0);
			_view = cell.getView();
			_view.setBackgroundResource(R.color.catalog_background);
			cell.setCellModel(_summaryArticlePositionModel);	
		}
		return _view;
	}
}
