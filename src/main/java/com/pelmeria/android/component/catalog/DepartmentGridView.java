/*
 * Grid of department cells: init builds a catalog CellFactory with layout type 1 and fixed
 * Department/Assortment tracking, wraps it in a DepartmentAdapter and installs that adapter.
 * setDepartment passes data to the adapter, so init must run before it or _adapter is still null.
 */
package com.pelmeria.android.component.catalog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.component.catalog.tableviewcells.DepartmentAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;

public class DepartmentGridView extends GridView {
        private int _listType;
        private DepartmentAdapter _adapter;

        public DepartmentGridView(Context context) {
                this(context, null);
        }

        public DepartmentGridView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public DepartmentGridView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        public void init(ActivityBase activity, EventHandler eventHandler, int listType) {
                _listType = listType;
                App app = App.getInstance();

                CellFactory cellFactory = app.getComponentFactory().createCatalogCellFactory(activity, eventHandler);
                cellFactory.setLayoutType(1);
                cellFactory.setListType(_listType);
                // The tracking category and context are fixed whatever listType is passed.
                cellFactory.setTrackInfo(DefaultTrackCategory.Department, DefaultTrackContext.Assortment);

                _adapter = new DepartmentAdapter(app, activity, cellFactory);
                setAdapter(_adapter);
        }

        public void setDepartment(Department.Observable department) {
                _adapter.setDepartment(department);
        }
}
