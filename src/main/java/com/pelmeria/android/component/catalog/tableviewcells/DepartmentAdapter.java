/*
 * Shows one department's contents as a catalog list. The adapter observes the department set
 * through setDepartment and, on each update, passes its child department ids and article ids to
 * the inherited setData, which builds a new entity list. When the department is reported
 * unavailable, the list is replaced by an empty one.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;

public class DepartmentAdapter extends CatalogCellAdapter
    implements DepartmentObserver
{
    private Department.Observable _department;

    public DepartmentAdapter (App app, Context context, CellFactory cellFactory)
    {
        super(app, context);
        setCellFactory(cellFactory);
    }

    public void setDepartment (Department.Observable department)
    {
        // Detaches from the previous department so its updates no longer reset the list; a null
        // argument throws at addObserver below.
        if (_department != null) {
            _department.removeObserver(this);
        }

        _department = department;
        _department.addObserver(this, true);
    }

    /**
     * DepartmentObserver
     */
    @Override
    public void onDepartmentUpdated (Department department)
    {
        // Null id arrays become empty ones, so setData always gets arrays, and a department
        // without children or articles shows an empty list.
        int[] departmentIds = new int[0];
        if (department.getChildrenIds() != null) {
            departmentIds = department.getChildrenIds();
        }

        int[] articleIds = new int[0];
        if (department.getArticleIds() != null) {
            articleIds = department.getArticleIds();
        }

        setData(departmentIds, articleIds);
    }

    /**
     * DepartmentObserver
     */
    @Override
    public void onDepartmentUnavailable (int id, int state, int error)
    {
        // The id, state and error are not read; the list is simply emptied.
        int[] departmentIds = new int[0];
        int[] articleIds = new int[0];
        setData(departmentIds, articleIds);
    }
}
