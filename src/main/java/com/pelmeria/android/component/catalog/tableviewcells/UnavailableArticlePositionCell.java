/*
 * Builds the list row for a position whose article is unavailable. The constructor inflates the
 * row layout, gives its second text view to a controller for the unavailable position and, if the
 * layout has a check box frame, adds a check box controller. setCellModel passes the position to
 * the first controller and the selection model to the check box controller when one exists.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.position.UnavailableArticlePositionController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.user.position.UnavailableArticlePosition;
import com.pelmeria.ifxshop.R;

public class UnavailableArticlePositionCell implements Cell {

	private PositionCellModel _model;

	private View _view;

	private Context _context;
	
	private CellConfiguration _config;

	private UnavailableArticlePositionController _unavailableArticlePositionController;
	
	private CheckBoxController _checkBoxController;

	@SuppressLint("InflateParams")
	public UnavailableArticlePositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		this._context = context;
		this._config = config;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Only text2 is bound to a controller; other views in this layout keep their inflated
		// state.
		View view = inflater.inflate(R.layout.list_item_unavailable_article_position, null);
	
		TextView text2 = (TextView) view.findViewById(R.id.text2);

		this._unavailableArticlePositionController = new UnavailableArticlePositionController(context, text2);
		ViewGroup checkboxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);
		// Without a check box frame no controller is made, and setCellModel skips selection.
		if (checkboxFrame != null) {
			this._checkBoxController = new CheckBoxController(this._context, checkboxFrame);
			// The check box is visible only when the mode is 1; the mode is read once, at
			// construction.
			this._checkBoxController.setCheckBoxVisible(this._config.getMode() == 1);
		}
		this.setView(view);
	}

	@Override
	public void setCellModel(Object model) {
		// Every call rebinds. The model must be a PositionCellModel holding an
		// UnavailableArticlePosition, or a cast throws ClassCastException.
		this._model = (PositionCellModel) model;
		UnavailableArticlePosition position = (UnavailableArticlePosition)this._model.getPosition();
		this._unavailableArticlePositionController.setPosition(position);
		if (this._checkBoxController != null) {
			this._checkBoxController.setSelectionModel(this._model.getSelectionModel());
		}
	}

	@Override
	public View getView() {
		return this._view;
	}

	private void setView(View view) {
		this._view = view;
	}
}
