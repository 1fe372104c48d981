/*
 * Grid tile for a department with an icon and a hyphenated name. The constructor inflates a grid
 * layout from the ifxshop resources and sets up the name and icon controllers, giving the icon
 * controller a Sonepar placeholder drawable. setCellModel rebinds the controllers only when handed
 * a different department object, so repeated binds of the same instance do no work.
 */
package com.pelmeria.sonepar.component.catalog.tableviewcells;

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

public class SoneparDepartmentGridCell implements Cell
{
	protected static final boolean LOG_DEBUG = false;
	
	protected View _view;
	protected Department _model;
	
	private Context _context;
	private EventHandler _eventHandler;
	
	private DepartmentNameHyphenedController _departmentNameController;
	private DepartmentIconController _departmentIconController;

	
	public SoneparDepartmentGridCell(Context context, EventHandler eventHandler, CellConfiguration config)
	{
		_context = context;
		_eventHandler = eventHandler;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		// The layout comes from the imported ifxshop R; only the placeholder below uses the
		// Sonepar resources.
		View view = layoutInflater.inflate(R.layout.list_item_department_type_grid, null);

		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);

		_departmentNameController = new DepartmentNameHyphenedController(context, textView);
		_departmentIconController = new DepartmentIconController(context, iconView, 1);
		// The fully qualified name is needed because the imported R is the ifxshop one, not the
		// Sonepar one.
		_departmentIconController.setPlaceHolderResId(com.pelmeria.sonepar.R.drawable.department_grid_placeholder);
		
		setView(view);
	}

	@Override
	public void setCellModel(Object model)
	{
		// The comparison is by reference. For example, binding department A, then A again, does
		// nothing on the second call; binding B then rebinds both controllers.
		if (model != _model)
		{
			_model = (Department) model;
			Department.Observable departmentObservable = _model.getObservable();
			
			_departmentIconController.setDepartment(departmentObservable);
			_departmentNameController.setDepartment(departmentObservable);
		}
	}


	@Override
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Replacing the view changes what getView returns, but the controllers keep the children of
	 * the originally inflated view.
	 */
	public void setView(View view)
	{
		_view = view;
	}
}
