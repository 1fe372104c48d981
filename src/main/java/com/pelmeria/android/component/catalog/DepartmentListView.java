/*
 * List of department cells built on OverScrollListView: init creates a catalog CellFactory with
 * layout type 0, installs a DepartmentAdapter, limits over-scroll when attribute search is not
 * configured, enables single choice in multi-view mode, and marks an activated id through a
 * ListViewItemActivator. init must run before setDepartment or setActivatedId, since both use
 * objects init creates.
 */
package com.pelmeria.android.component.catalog;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.ListViewItemActivator;
import com.pelmeria.android.common.lists.OverScrollListView;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.catalog.tableviewcells.DepartmentAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

public class DepartmentListView extends OverScrollListView {
        private DepartmentAdapter _adapter;
        private ActivityBase _activity;

        /**
         * Assortment until init replaces it with the caller's context.
         */
        private TrackContext _trackContext = DefaultTrackContext.Assortment;

        private ListViewItemActivator _listViewItemActivator;
        
        public DepartmentListView(Context context) {
                super(context);
        }

        public DepartmentListView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        
        public DepartmentListView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }
        
        public void init(ActivityBase activity, NavigationController navController, int listType,
        		Integer activatedId, TrackCategory trackCategory, TrackContext trackContext) {
                _activity = activity;
                _trackContext = trackContext;
                
                App app = App.getInstance();
                
                // Cell events go to the navigation controller.
                CellFactory cellFactory = app.getComponentFactory().createCatalogCellFactory(activity, navController);
                cellFactory.setLayoutType(0);
                cellFactory.setListType(listType);
                cellFactory.setTrackInfo(trackCategory, _trackContext);

                // Without attribute search the maximum vertical over-scroll distance is 0, so the
                // list cannot be pulled past its edges.
                if (!app.getConfigBool(R.bool.hasAttributeSearch)) {
                	setMaxYOverScrollDistance(0);
                }
                
                _adapter = new DepartmentAdapter(app, _activity, cellFactory);

                setAdapter(_adapter);
                
                // Single choice mode is set only in multi-view mode. Otherwise the default choice
                // mode stays.
                if (navController.isMultiViewMode()) {
                	setChoiceMode(CHOICE_MODE_SINGLE);
                }
                
                _listViewItemActivator = new ListViewItemActivator(this);
                // A null id leaves the activator without an active id.
                if (activatedId != null) {
                	_listViewItemActivator.setActiveId(activatedId);
                }
        }

        public void setDepartment(Department.Observable department) {
                _adapter.setDepartment(department);
        }
        
        /**
         * A null id is ignored and leaves the current active id as it is.
         */
        public void setActivatedId(Integer activatedId) {
        	if (activatedId != null) {
        		_listViewItemActivator.setActiveId(activatedId);
        	}
        }
        
        public TrackContext getTrackContext() {
                return _trackContext;
        }
        
        /**
         * Only stores the value. The CellFactory keeps the track context it received in init.
         */
        public void setTrackContext(TrackContext trackContext) {
                _trackContext = trackContext;
        }

}
