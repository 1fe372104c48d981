/*
 * Fills a catalog cell adapter with the child ids of the shop's root department. The constructor
 * starts a chain of callbacks. Home.load reports to onHomeUpdated, which reads the root department
 * id and loads that department. onDepartmentUpdated then passes the department's children ids to
 * setData. A department that cannot be loaded clears the list. A home that cannot be loaded only
 * logs a warning.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

public class RootCatalogAdapter extends CatalogCellAdapter implements DepartmentObserver, HomeObserver
{

    private WorldDepartmentCellFactory _cellFactory;
    @SuppressWarnings("unused")
    private Home _home;
    private Department _rootDepartment;

    public RootCatalogAdapter(App app, Context context) {
        super(app, context);

        _cellFactory = new WorldDepartmentCellFactory(context);
        _cellFactory.setLayoutType(1);
        _cellFactory.setListType(4);
        _cellFactory.setTrackInfo(DefaultTrackCategory.Department, SoneparTrackContext.World);

        setCellFactory(_cellFactory);

        // Loading starts here, so the adapter fills itself once the home and department callbacks
        // arrive, with no further call from its owner.
        Home.load(this);
    }

    @Override
    public void onDepartmentUpdated(Department department) {
        _rootDepartment = department;
        // A null department leaves the current data unchanged; the second setData argument is
        // always empty in this class.
        if (_rootDepartment != null)
            setData(_rootDepartment.getChildrenIds(), new int[0]);
    }

    @Override
    public void onDepartmentUnavailable(int departmentId, int state, int errorCode) {
        // Empties both arrays, so the carousel shows no departments after a failed load.
        setData(new int[0], new int[0]);
    }

    @Override
    public void onHomeUpdated(Home home) {
        _home = home;

        // Load the root department
        Integer rootDepartmentId = home.getRootDepartmentId();
        // Without a root department id nothing more is loaded, and the list keeps its current
        // content.
        if (rootDepartmentId != null) {
            Department.load(rootDepartmentId, this);
        }
    }

    @Override
    public void onHomeUnavailable(int homeId, int state, int errorCode)
    {
        Log.w("IFXShop", "Could not load home model, error=" + errorCode);
    }

}
