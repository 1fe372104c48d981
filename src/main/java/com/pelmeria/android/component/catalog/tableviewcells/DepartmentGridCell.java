/*
 * Builds a grid tile for a shop department. It works like DepartmentCell but uses the grid layout,
 * a hyphenating name controller and 1 as the icon controller's third argument. The constructor
 * wires the icon and text views to their controllers, and setCellModel passes both controllers the
 * department's observable.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.department.DepartmentNameHyphenedController;
import com.pelmeria.android.component.catalog.tableviewcells.icon.DepartmentIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.ifxshop.R;

public class DepartmentGridCell implements Cell {

	protected static final boolean LOG_DEBUG = false;
	
	protected Department _model;
	
	protected View _view;

	private Context _context;

	private EventHandler _eventHandler;

	private DepartmentNameHyphenedController _departmentNameController;

	private DepartmentIconController _departmentIconController;
	
	public DepartmentGridCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		this._context = context;
		this._eventHandler = eventHandler;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_department_type_grid, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		this._departmentNameController = new DepartmentNameHyphenedController(context, text);
		// This passes 1 where the list cell passes 0.
		this._departmentIconController = new DepartmentIconController(context, icon, 1);
		this.setView(view);
	}
	
	/**
	 * Passing the same object again returns without rebinding. A first call with null also
	 * returns, since _model starts null. Any non-Department object makes the cast throw
	 * ClassCastException.
	 */
	public void setCellModel(Object model) {
		if (model == this._model) return;
		this._model = (Department) model;
		// Both controllers receive the same observable, so they always show the same department.
		Department.Observable departementObservable = this._model.getObservable();
		this._departmentIconController.setDepartment(departementObservable);
		this._departmentNameController.setDepartment(departementObservable);
	}
	
	public View getView() {
		return this._view;
	}

	public void setView(View view) {
		this._view = view;
	}

}
