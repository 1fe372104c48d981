package com.pelmeria.sonepar.component;

import java.util.List;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.NavigationControllerTabBarItem;
import com.pelmeria.android.common.tabbar.TabBarItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.PhoneRootViewController;
import com.pelmeria.android.component.catalog.CatalogNavigator;
import com.pelmeria.android.component.catalog.event.ReconstructArticleEvent;
import com.pelmeria.android.component.catalog.event.ReconstructDepartmentEvent;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.sonepar.R;

/**
 * The root view controller showing the chosen perspective.
 * We overwrite the creation of the catalog tab item to create a navigation controller
 * tab item which shows the world view controller defined by the component factory.
 */
public class SoneparPhoneRootViewController extends PhoneRootViewController {

	// ======================================================
	// Inherited methods.
	// ======================================================

	/* (non-Javadoc)
	 * @see com.pelmeria.android.component.PhoneRootViewController#createTabItem(java.lang.String, com.pelmeria.android.ComponentFactory)
	 */
	@Override
	protected TabBarItem createTabItem(String token, ComponentFactory componentFactory)
	{
		// Only the "catalog" token is built here; every other token falls through to the
		// superclass unchanged.
		TabBarItem tabBarItem = null;

		if (token.equals("catalog")) {
			// The catalog tab is a navigation controller tab whose first screen is whatever world
			// view controller the component factory names, so each factory decides the catalog
			// root.
			NavigationControllerTabBarItem ntabItem = new NavigationControllerTabBarItem(getActivity(), "catalog",	R.string.master,
						R.drawable.tabbar_catalog, this);
			Class<? extends ViewController> worldViewControllerClass = componentFactory.getWorldViewControllerClass();
			ntabItem.setInitialViewControllerClass(worldViewControllerClass);
			tabBarItem = ntabItem;
		} else {
			tabBarItem = super.createTabItem(token, componentFactory);
		}

		return tabBarItem;
	}
	
    /**
     * Handle the reconstruction of an article by showing it in the catalog tab item.
     */
    @Override
    protected boolean handleReconstructArticleEvent(ReconstructArticleEvent event)
    {
        Article article = event.getArticle();
        // A null article shows nothing, but the event is still reported as handled below, so no
        // other handler receives it.
        if (article != null) {
        	// Select tab item which contains catalog.
    		setCurrentTab("catalog", false);
    		showTabBar();

    		// Create catalog navigator with navigation controller of catalog tab item as base.
    		NavigationController navigationController = getNavController("catalog");
            CatalogNavigator catalogNavigator = new CatalogNavigator(getApp(), getActivity(), navigationController);

    		// Set the base view controller of the navigation controller.
    		List<?> viewControllers = navigationController.getViewControllers();
            // Index 0 is the bottom of the catalog tab's stack, the world view controller, so the
            // navigator builds its path from that screen. This assumes the stack is not empty.
            ViewController baseViewController = (ViewController) viewControllers.get(0);
            catalogNavigator.setBaseViewController(baseViewController);

            // Navigate to article.
            catalogNavigator.navigateToArticle(event.getArticle(), event.getTrackContext());
        }
        // Return true to indicate that we handled the event.
        return true;
    }

    /**
     * Handle the reconstruction of a department by showing it in the catalog tab item.
     */
    @Override
    protected boolean handleReconstructDepartmentEvent(ReconstructDepartmentEvent event)
    {
        Department department = event.getDepartment();
        // A null department shows nothing, but the event is still reported as handled below, so no
        // other handler receives it.
        if (department != null) {
        	// Select tab item which contains catalog.
    		setCurrentTab("catalog", false);
    		showTabBar();

    		// Create catalog navigator with navigation controller of catalog tab item as base.
    		NavigationController navigationController = getNavController("catalog");
            CatalogNavigator catalogNavigator = new CatalogNavigator(getApp(), getActivity(), navigationController);

    		// Set the base view controller of the navigation controller.
    		List<?> viewControllers = navigationController.getViewControllers();
            // Index 0 is the bottom of the catalog tab's stack, the world view controller, so
            // navigation starts from the catalog root.
            ViewController baseViewController = (ViewController) viewControllers.get(0);
            catalogNavigator.setBaseViewController(baseViewController);

            // Navigate to department.
            catalogNavigator.navigateToDepartment(department, event.getTrackContext());
        }
        // Return true to indicate that we handled the event.
        return true;
    }

}
