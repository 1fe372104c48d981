/*
 * Shows a department's icon in an ImageView supplied by the caller, through an IconController. The
 * department type given at construction selects the icon size from the image size manager. Each
 * department update loads the icon at that size, or falls back to the placeholder when there is no
 * icon id.
 */
package com.pelmeria.android.component.catalog.tableviewcells.icon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;
import com.pelmeria.android.model.shop.icon.Icon;

public class DepartmentIconController implements DepartmentObserver
{
    protected static final boolean LOG_DEBUG=false;

	protected View _view;
	protected App _app;
	protected Context _context;
    protected IconController _iconController;
	
    protected Department.Observable _departmentObservable;

    /**
     * Fixed at construction. It is passed as is to getDepartmentIconSize.
     */
    protected int _departmentType;
	
	/**
	 * 
	 * @param context
	 * @param iconView
	 * @param departmentType type of the department, selects the icon size
	 */
	public DepartmentIconController(Context context, ImageView iconView, int departmentType)
	{
		_context=context;
		_departmentType=departmentType;
		_iconController=new IconController(context, iconView);
	}
	
	/**
	 * Detaches from the previous department first, so updates from it can no longer replace the
	 * icon.
	 */
	public void setDepartment(Department.Observable departmentObservable)
	{
	    if (_departmentObservable!=null)
	    {
	        _departmentObservable.removeObserver(this);
	    }
	    // Shows the placeholder until the new department reports.
	    _iconController.setIcon(null);
	    _departmentObservable=departmentObservable;
	    departmentObservable.addObserver(this, true);
	}
	
	/**
	 * The new placeholder is used from the next reset, such as setDepartment or an update without
	 * an icon. The image currently shown stays.
	 */
	public void setPlaceHolderResId(int placeHolderResId)
	{
	    _iconController.setPlaceHolderResId(placeHolderResId);
	}
	
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Each update creates a new icon observable, and setIcon detaches the old one before
	 * switching.
	 */
	@Override
	public void onDepartmentUpdated(Department department)
	{
		Integer iconId=department.getIconId();
		if (iconId!=null) 
		{
			ImageSize size=getIconSize();
			Icon.Observable iconObservable=Icon.load(iconId, size);
			_iconController.setIcon(iconObservable);
		}
		else
		{
			_iconController.setIcon(null);
		}
	}

	public void onDepartmentUnavailable(int id, int state, int error)
	{
	}
	
	/**
	 * The same _departmentType gives the same requested size on every load.
	 */
	private ImageSize getIconSize() 
	{
	    App app = App.getInstance();
		return app.getImageSizeManager().getDepartmentIconSize(getContext(), _departmentType);
	}

    protected Context getContext()
    {
        return _context;
    }

}
