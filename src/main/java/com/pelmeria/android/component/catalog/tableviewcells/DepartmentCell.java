/*
 * Builds a list row for a shop department. The constructor inflates the department row layout and
 * hands its icon and text views to an icon controller and a name controller. setCellModel then
 * gives both controllers the same department observable. ModelAdapter keeps the cell as the view's
 * tag and calls setCellModel again each time the row is reused.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.component.catalog.tableviewcells.department.DepartmentNameController;
import com.pelmeria.android.component.catalog.tableviewcells.icon.DepartmentIconController;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.ifxshop.R;

public class DepartmentCell implements Cell {

	protected static final boolean LOG_DEBUG = false;
	
	protected Department _model;
	
	protected View _view;

	private Context _context;

	private EventHandler _eventHandler;

	private DepartmentNameController _departmentNameController;

	private DepartmentIconController _departmentIconController;
	
	/**
	 * The config argument is not read, and the view is inflated without a parent.
	 */
	public DepartmentCell(Context context, EventHandler eventHandler, CellConfiguration config) {
		this._context = context;
		this._eventHandler = eventHandler;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_department, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView text = (TextView) view.findViewById(R.id.text);
		this._departmentNameController = new DepartmentNameController(context, text);
		// The icon controller gets 0 here, where DepartmentGridCell passes 1.
		this._departmentIconController = new DepartmentIconController(context, icon, 0);
		this.setView(view);
	}
	
	/**
	 * Binding the model that is already shown returns at once, so a reused row showing the same
	 * department is not rebound. Because _model starts null, a first call with null also returns
	 * early. Any other object must be a Department, or the cast throws ClassCastException.
	 */
	public void setCellModel(Object model) {
		if (model == this._model) return;
		this._model = (Department) model;
		// Icon and name controllers get one shared observable.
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
