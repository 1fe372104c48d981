/*
 * Builds a tabbed screen whose first tab is always a department browser and whose second tab, a
 * paper catalog grid, exists only while the user's role grants VIEW_CATALOG. The permission is
 * read in onCreateView before the superclass view is created. After that, onRoleUpdated rebuilds
 * the tab list whenever the permission changes and hides the tab indicator while it is missing.
 * Index 0 is the department tab and index 1 the paper catalog, and trackAppView and showController
 * both rely on that order.
 */
package com.pelmeria.sonepar.component.catalog;

import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.TabbedViewController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.papercatalog.component.PaperCatalogGridViewController;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;
import com.pelmeria.sonepar.model.authorization.SoneparPermission;
import com.pelmeria.sonepar.service.analytics.SoneparTrackCategory;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

import java.util.ArrayList;
import java.util.List;

public class CatalogSelectionViewController extends TabbedViewController implements RoleObserver{

    /**
     * Cached VIEW_CATALOG permission: onCreateTabViewControllers reads it to decide on the second
     * tab, and onRoleUpdated compares each new role against it to detect a change.
     */
    private boolean _hasViewCatalogPermission;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.master_logo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Set before super.onCreateView so that onCreateTabViewControllers already sees the
        // current permission when the tabs are built.
        _hasViewCatalogPermission = getApp().getUser_2().hasPermission(SoneparPermission.VIEW_CATALOG);
        View view = super.onCreateView(inflater);
        view.setBackgroundResource(R.color.catalog_selection_bg);

        // Registered only after the view exists, because onRoleUpdated works on the tab page
        // indicator.
        getApp().getUser_2().addRoleObserver(this, true);
        return view;
    }

    @Override
    protected List<ViewController> onCreateTabViewControllers() {
        List<ViewController> viewControllers = new ArrayList<ViewController>();
        // The anonymous subclass fixes the tab title to the sortiment string and ignores setTitle,
        // so nothing can rename the tab. It also drops the department's own tracking, since
        // trackAppView reports this screen instead.
        ViewController soneparDepartmentViewController = new SoneparDepartmentViewController()
        {
            @Override
            public String getTitle() {
                return getContext().getString(R.string.sortiment);
            }

            @Override
            public void setTitle(String title) { }

            @Override
			protected void trackDepartmentView() {
            }
        };

        viewControllers.add(soneparDepartmentViewController);
        // The factory is cast to SoneparComponentFactory, so the app's component factory must be
        // that type or a ClassCastException is thrown.
        if(_hasViewCatalogPermission) {
            final PaperCatalogGridViewController paperCatalogViewController = new PaperCatalogGridViewController() ;
            final SoneparComponentFactory componentFactory = (SoneparComponentFactory) getApp().getComponentFactory();
            final PaperCatalogAvailabilityStrategy availabilityStrategy = componentFactory.createPaperCatalogAvailabilityStrategy(getContext());
            paperCatalogViewController.setAvailabilityStrategy(availabilityStrategy);
            viewControllers.add(paperCatalogViewController);
        }
        return viewControllers;
    }

    @Override
    protected void trackAppView(int selectedTabIndex) {
        // Index 0 maps to AssortmentSelection and any other index, such as the paper catalog tab
        // at 1, maps to CatalogSelection.
        final SoneparTrackCategory trackCategory = selectedTabIndex == 0 ? SoneparTrackCategory.AssortmentSelection : SoneparTrackCategory.CatalogSelection;
        SoneparTrackContext trackContext = SoneparTrackContext.World;
        getApp().getTracker().trackAppView(trackCategory, trackContext);
    }

    // Controls
    private void showController(final boolean isPdfCatalogue) {
        // Relies on the tab order built in onCreateTabViewControllers: 1 is the paper catalog and
        // 0 the department tab.
        getViewPager().setCurrentItem(isPdfCatalogue ? 1 : 0);
    }

    public void showPdfCatalogs() {
        showController(true);
    }

    public void showAppCatalogs() {
        showController(false);
    }

    @Override
    public void onRoleUpdated(Role role) {
        // The tabs are rebuilt only when the permission actually flips, and the indicator is
        // notified so it redraws its labels. Visibility is reapplied on every call, so without the
        // permission the single department tab shows with no indicator.
        final boolean hasViewCatalogPermission = role.hasPermission(SoneparPermission.VIEW_CATALOG);
        if(_hasViewCatalogPermission != hasViewCatalogPermission) {
            _hasViewCatalogPermission = hasViewCatalogPermission;
            setupTabs();
            getTabPageIndicator().notifyDataSetChanged();
        }
        getTabPageIndicator().setVisibility(hasViewCatalogPermission ? View.VISIBLE : View.GONE);
    }
}
