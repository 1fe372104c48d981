/*
 * Builds the phone's root tab bar from a comma-separated string resource and routes app-wide
 * events to its tabs. onCreateView lets the superclass create the view, then addTabBarItems turns
 * each trimmed name into a TabBarItem through createTabItem. Most of those items hold a navigation
 * stack whose first screen class comes from the ComponentFactory. handleEvent dispatches by event
 * type to handlers that switch the current tab and push screens onto the catalog or account
 * navigation controller. Every event is then passed on to the superclass handler as well, and that
 * handler's result is what gets returned.
 */
package com.pelmeria.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.tabbar.NavigationControllerTabBarItem;
import com.pelmeria.android.common.tabbar.TabBarController;
import com.pelmeria.android.common.tabbar.TabBarItem;
import com.pelmeria.android.component.account.event.OpenOrderEvent;
import com.pelmeria.android.component.catalog.CatalogNavigator;
import com.pelmeria.android.component.catalog.event.ReconstructArticleEvent;
import com.pelmeria.android.component.catalog.event.ReconstructDepartmentEvent;
import com.pelmeria.android.component.scanner.ScannerUtil;
import com.pelmeria.android.component.tabbar.BasketTabBarItem;
import com.pelmeria.android.component.tabbar.OrdersTabBarItem;
import com.pelmeria.android.component.tabbar.ScannerTabBarItem;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.OpenScannerEvent;
import com.pelmeria.android.event.events.ResetEvent;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneRootViewController extends TabBarController {

	/**
	 * These are the tab names as written in the tabs resource, and also the tags used with getTab
	 * and setCurrentTab. The names are matched case-sensitively after trimming.
	 */
	public static final String TAB_CATALOG 		= "catalog";
	public static final String TAB_SEARCH 		= "search";
	public static final String TAB_ACCOUNT 		= "account";
	public static final String TAB_BASKET 		= "basket";
	public static final String TAB_SUPPLIERS 	= "suppliers";
	public static final String TAB_FAVORITES 	= "favorites";
	public static final String TAB_ORDERS 		= "orders";
	public static final String TAB_SCANNER 		= "scanner";

	@Override
	public View onCreateView(LayoutInflater inflater) {
		View view = super.onCreateView(inflater);

		// Tabs are added after the superclass view exists, in the order the resource lists them.
		addTabBarItems();
		return view;
	}

	/**
	 * Adds the tabs listed (comma separated) in the tabs string resource.
	 */
	protected void addTabBarItems() {
		// For example "catalog, basket" splits into "catalog" and " basket", and trimming makes
		// both match. An empty middle entry, as in "catalog,,basket", reaches createTabItem as ""
		// and throws. Trailing empty entries are dropped by split.
		String[] tabsMobile = getContext().getString(R.string.tabs).split(",");
		ComponentFactory cFactory = getApp().getComponentFactory();

		for (String tab : tabsMobile) {
			TabBarItem tabItem = createTabItem(tab.trim(), cFactory);

			// The base createTabItem never returns null, because unknown names throw. This check
			// matters for subclasses that override it to skip a tab.
			if (tabItem != null)
				addTab(tabItem);
		}
	}

	/**
	 * Maps one tab name to a new item with its tag, label string, icon and this controller as
	 * owner. Navigation tabs also get the class of their first screen from the factory. An unknown
	 * name throws IllegalArgumentException, which stops addTabBarItems from adding the rest of the
	 * list.
	 */
	protected TabBarItem createTabItem(String tab, ComponentFactory cFactory) {
		TabBarItem res = null;
		ActivityBase activity = getActivity();

		if (tab.equals(TAB_CATALOG)) 
		{
			NavigationControllerTabBarItem catalogTab = new NavigationControllerTabBarItem(activity, 
					TAB_CATALOG, R.string.catalog, R.drawable.tabbar_catalog, this);
			catalogTab.setInitialViewControllerClass(cFactory.getCatalogViewControllerClass());
			res = catalogTab;
		} 
		else if (tab.equals(TAB_BASKET)) 
		{
			// Basket and orders use subclasses of the navigation item but are configured the same
			// way as the other navigation tabs.
			NavigationControllerTabBarItem basketTab = new BasketTabBarItem(activity,
					TAB_BASKET, R.string.basket, R.drawable.tabbar_basket, this);
			basketTab.setInitialViewControllerClass(
					cFactory.getBasketViewControllerClass());
			res = basketTab;
		} 
		else if (tab.equals(TAB_ACCOUNT)) 
		{
			NavigationControllerTabBarItem accountTab = new NavigationControllerTabBarItem(activity, 
					TAB_ACCOUNT, R.string.account, R.drawable.tabbar_account, 
					this);
			accountTab.setInitialViewControllerClass(cFactory.getAccountViewControllerClass());
			res = accountTab;
		} 
		else if (tab.equals(TAB_SEARCH)) 
		{
			NavigationControllerTabBarItem searchTab = new NavigationControllerTabBarItem(activity, 
					TAB_SEARCH, R.string.search, R.drawable.tabbar_search, 
					this);
			searchTab.setInitialViewControllerClass(cFactory.getSearchViewControllerClass());
			res = searchTab;
		} 
		else if (tab.equals(TAB_SUPPLIERS)) 
		{
			NavigationControllerTabBarItem supplierTab = new NavigationControllerTabBarItem(activity, 
					TAB_SUPPLIERS, R.string.suppliers, R.drawable.tabbar_suppliers, 
					this);
			supplierTab.setInitialViewControllerClass(cFactory.getSupplierViewControllerClass());
			res = supplierTab;
		} 
		else if (tab.equals(TAB_FAVORITES)) 
		{
			NavigationControllerTabBarItem favoriteTab = new NavigationControllerTabBarItem(activity, 
					TAB_FAVORITES, R.string.favorites, R.drawable.tabbar_favorites, 
					this);
			favoriteTab.setInitialViewControllerClass(cFactory.getFavoriteViewControllerClass());
			res = favoriteTab;
		} 
		else if (tab.equals(TAB_ORDERS)) 
		{
			NavigationControllerTabBarItem orderTab = new OrdersTabBarItem(activity, 
					TAB_ORDERS, R.string.orders, R.drawable.tabbar_orders, 
					this);
			orderTab.setInitialViewControllerClass(cFactory.getOrderViewControllerClass());
			res = orderTab;
		} 
		else if (tab.equals(TAB_SCANNER)) 
		{
			// The scanner tab gets no initial screen class here. getNavController gives null for
			// it unless ScannerTabBarItem is a navigation item.
			res = new ScannerTabBarItem(activity, 
					TAB_SCANNER, R.string.scanner, R.drawable.search_barcode, 
					this);
		} 
		else 
		{
			throw new IllegalArgumentException("don't know how to make tab: \"" + tab + "\"");
		}

		return res;
	}

	/**
	 * Event types are tested in order, and only the first match is handled. An event of none of
	 * these types, or one a handler reports as not consumed, is only logged. The event still goes
	 * to super.handleEvent either way, and only that result is returned, so handling it here does
	 * not hide it from the superclass.
	 */
	@Override
	public boolean handleEvent(Event event) 
	{
		boolean isConsumed = false;

		if (event instanceof ResetEvent) 
		{
			isConsumed = handleResetEvent((ResetEvent) event);
		} 
		else if (event instanceof ReconstructArticleEvent) 
		{
			isConsumed = handleReconstructArticleEvent((ReconstructArticleEvent) event);
		} 
		else if (event instanceof ReconstructDepartmentEvent) 
		{
			isConsumed = handleReconstructDepartmentEvent((ReconstructDepartmentEvent) event);
		} 
		else if (event instanceof OpenOrderEvent) 
		{
			isConsumed = handleOpenOrderEvent((OpenOrderEvent) event);
		} 
		else if (event instanceof OpenScannerEvent)
			isConsumed = handleOpenScannerEvent((OpenScannerEvent) event);
		else if (event instanceof TabBarEvent)
			isConsumed = handleTabBarEvent((TabBarEvent) event);
		
		if (!isConsumed) 
		{
			Log.w("IFXShop", "Unhandled event: " + event);
		}

		return super.handleEvent(event);
	}

	/**
	 * Selects the catalog tab first, then calls resetTabs. Both this and the open-order handler
	 * pass true to setCurrentTab, while the reconstruct handlers pass false.
	 */
	protected boolean handleResetEvent(ResetEvent event) {
		setCurrentTab(TAB_CATALOG, true);

		resetTabs();
		return true;
	}

	/**
	 * Reports the event as consumed even when it carries no article, in which case nothing
	 * changes. Otherwise it selects the catalog tab, shows the tab widget, and lets a
	 * CatalogNavigator build the path to the article on the catalog's navigation stack.
	 */
	protected boolean handleReconstructArticleEvent(ReconstructArticleEvent event) {
		Article article = event.getArticle();
		//Switch to the catalog tab
		if(article != null)
		{
			setCurrentTab(TAB_CATALOG, false);
			getTabHost().showTabWidget();

			// This is null when the catalog tab is not in the tabs resource or is not a navigation
			// tab, and the navigator then receives null.
			NavigationController navController = getNavController(TAB_CATALOG);
			App app = getApp();

			CatalogNavigator navigator = new CatalogNavigator(app, getActivity(), navController);
			navigator.navigateToArticle(event.getArticle(), event.getTrackContext());
		}
		return true;
	}

	/**
	 * Follows the same flow as the article case, but navigates to a department.
	 */
	protected boolean handleReconstructDepartmentEvent(ReconstructDepartmentEvent event) {
		Department department = event.getDepartment();
		//Switch to the catalog tab
		if(department != null)
		{
			setCurrentTab(TAB_CATALOG, false);
			getTabHost().showTabWidget();

			NavigationController navController = getNavController(TAB_CATALOG);
			App app = getApp();

			CatalogNavigator navigator = new CatalogNavigator(app, getActivity(), navController);
			navigator.navigateToDepartment(department, event.getTrackContext());
		}
		return true;
	}

	/**
	 * Opens the account tab and pushes two screens in one call: the order list, then the order
	 * detail carrying the id as the "orderId" extra, stacked in that order.
	 */
	protected boolean handleOpenOrderEvent(OpenOrderEvent event) {
		setCurrentTab(TAB_ACCOUNT, true);

		Context context = getContext();
		App app = getApp();
		ComponentFactory cFactory = app.getComponentFactory();

		// Requires an account tab that is a navigation tab, because the result is used without a
		// null check.
		NavigationController navController = getNavController(TAB_ACCOUNT);
		List<Intent> intents = new ArrayList<Intent>();
		intents.add(new Intent(context, cFactory.getOrderViewControllerClass()));

		Intent intent = new Intent(context, cFactory.getOrderDetailViewControllerClass());
		intent.putExtra("orderId", event.getOrderId());
		intents.add(intent);

		navController.addViewControllers(intents);
		return true;
	}

	/**
	 * Shows or hides the whole tab bar according to the event's flag and always counts the event
	 * as consumed.
	 */
	protected boolean handleTabBarEvent(TabBarEvent event) {
		if (event.isVisible())
			showTabBar();
		else
			hideTabBar();

		return true;
	}

	protected boolean handleOpenScannerEvent(OpenScannerEvent event) {
		// The cast requires this controller's context to be an ActivityBase. The scanner opens
		// against the catalog tab's navigation stack, whichever tab is current.
		ActivityBase activity = (ActivityBase)getContext();
		NavigationController navController = getNavController(TAB_CATALOG);
		ScannerUtil.openScanner(activity, navController, event.getTrackContext());
		return true;
	}

	/**
	 * Returns null when the item found for the tag is not a NavigationControllerTabBarItem, which
	 * includes finding no item at all.
	 */
	protected NavigationController getNavController(String tag) {
		NavigationController res = null;
		TabBarItem item = getTab(tag);
		if (item instanceof NavigationControllerTabBarItem)
			res = ((NavigationControllerTabBarItem)item).getNavigationController();
		return res;
	}
}
