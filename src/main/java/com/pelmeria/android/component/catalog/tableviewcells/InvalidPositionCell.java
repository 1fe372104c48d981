/*
 * Builds the list row for a position shown as invalid. The constructor inflates its layout, puts
 * an error controller on the first text view and a check box controller in the check box frame.
 * Each bind passes the row's position to the error controller and its selection model to the check
 * box controller.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.article.PositionErrorController;
import com.pelmeria.android.component.catalog.tableviewcells.icon.ArticleIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

public class InvalidPositionCell implements Cell {
	private PositionCellModel _model;

	private View _view;
	
	private PositionErrorController _positionErrorController;
	
	private CheckBoxController _checkBoxController;

	@SuppressLint("InflateParams")
	public InvalidPositionCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_invalid_position, null);
		ViewGroup iconFrame = (ViewGroup) view.findViewById(R.id.icon_frame);
		new ArticleIconController(context, iconFrame);		
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		this._positionErrorController = new PositionErrorController(context, text1);
		ViewGroup checkboxFrame = (ViewGroup) view.findViewById(R.id.checkbox_frame);	
		this._checkBoxController = new CheckBoxController(context, checkboxFrame);
		// The check box shows only when the configuration mode is 1. The mode is read once, so a
		// cell keeps this visibility for its whole life.
		this._checkBoxController.setCheckBoxVisible(config.getMode() == 1);
		this.setView(view);
	}

	/**
	 * There is no same-model shortcut, so every call rebinds. The model must be a
	 * PositionCellModel, or the cast throws ClassCastException.
	 */
	@Override
	public void setCellModel(Object model) {
		this._model = (PositionCellModel) model;
    	Position position = this._model.getPosition();
    	this._positionErrorController.setPosition(position);
    	// The selection model comes from the cell model, not from the position.
    	this._checkBoxController.setSelectionModel(this._model.getSelectionModel());	
	}

	@Override
	public View getView() {
		return this._view;
	}

	private void setView(View view) {
		this._view = view;
	}
}
