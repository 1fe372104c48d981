/*
 * A list cell that shows one department as an icon with a hyphenated name. The constructor
 * inflates the layout once and attaches a name controller and an icon controller to the layout's
 * text and image views. setCellModel later hands both controllers the department's observable, and
 * they fill in those views. The stored view is what getView returns to the adapter.
 */
package com.pelmeria.sonepar.component.world;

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
import com.pelmeria.sonepar.R;

public class SoneparWorldDepartmentGridCell implements Cell
{

    protected static final boolean LOG_DEBUG = false;
    protected Department _model;
    protected View _view;
    private Context _context;
    private EventHandler _eventHandler;
    private DepartmentNameHyphenedController _departmentNameController;
    private DepartmentIconController _departmentIconController;

    public SoneparWorldDepartmentGridCell(Context context, EventHandler eventHandler, CellConfiguration cellConfiuration) {
        _context = context;
        _eventHandler = eventHandler;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;

        // With a null parent, the layout_* attributes on the layout's root element are not applied
        // to the inflated view.
        view = layoutInflater.inflate(R.layout.list_item_department_sonepar_world, null);

        // The view ids come from the com.pelmeria.ifxshop R class while the layout comes from the
        // sonepar one. The layout must contain views with these ids, or findViewById returns null.
        ImageView imageView = (ImageView)view.findViewById(com.pelmeria.ifxshop.R.id.icon);
        TextView textView = (TextView)view.findViewById(com.pelmeria.ifxshop.R.id.text);
        _departmentNameController = new DepartmentNameHyphenedController(context, textView);
        _departmentIconController = new DepartmentIconController(context, imageView, 1);
        _departmentIconController.setPlaceHolderResId(R.drawable.department_grid_placeholder);

        setView(view);
    }

    public void setCellModel(Object model) {
        // The check compares references, so binding the same Department instance again does not
        // reset the controllers. The model must be a non-null Department for the cast and
        // getObservable to succeed.
        if (model != _model) {
            _model = (Department)model;
            Department.Observable observable = _model.getObservable();
            _departmentIconController.setDepartment(observable);
            _departmentNameController.setDepartment(observable);
        }
    }

    public View getView() {
        return _view;
    }

    public void setView(View view) {
        _view = view;
    }
}
